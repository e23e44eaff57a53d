import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SkillIcon {

    //Pointers.
    GameCanvas game = null;
    //Sprite sheet.
    private Image sheet = null; //set at init
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int frameCount = 0;
    private int frameIndex = 0; //used to make it cycle the animation
    //Position for the sprite.
    private int centerX = 0;
    private int baseY = 0;
    //Width of the filled part of the bar (full at 30)
    int barWidth = 10;
    //Slots stuff, -1 means empty
    int[] slots = {-1, -1};
    //X,Y values of the slots, -1 means unset.
    int[][] slotPositions = {{-1, -1}, {-1, -1}};
    //Cooldown per slot.
    int[] cooldowns = {200, 200};
    //Durations
    int[] durations = {50, 50};
    //State
    int state = 0; //0 idle, 1 slot X set, 2 bar full, 3 slot Y set, 4 not drawn.
    //Difficulty stats, indexed by level
    int[] cooldownTable = {200, 200, 200, 200, 200};
    int[] durationTable = {40, 40, 40, 40, 30};

    public SkillIcon(GameCanvas n_game, Image n_sheet, int n_id, String n_name, int n_position) {
        game = n_game;

        frameCount = 6;
        //Load the sheet, and set the frame size accordingly.
        sheet = n_sheet;
        // The sheet holds six frames side by side, so a 180-pixel-wide sheet gives 30-pixel
        // frames.
        frameWidth = sheet.getWidth() / frameCount;
        frameHeight = sheet.getHeight();


        //CenterX should be set accordingly, based on the position number.
        baseY = 18;
        if(n_position == 0) {
            // Icons sit a third of the screen apart. With screenWidth 240, left, center and right
            // give centerX 38, 118 and 198.
            centerX = (game.screenWidth / 3) - 30 - 12;
        } //left
        if(n_position == 1) {
            centerX = ((game.screenWidth / 3) - 30) + (game.screenWidth / 3) - 12;
        } //center
        if(n_position == 2) {
            centerX = ((game.screenWidth / 3) - 30) + (2 * (game.screenWidth / 3)) - 12;
        } //right
    }

    //Resets this skill.
    public final void reset() {
        //reset all the slots data to blank.
        for(int i = 0; i < slots.length; i++) {
            // Only occupied slots lower game.activeFoodCount, once per filled slot.
            if(slots[i] >= 0) {
                slots[i] = -1;//clear this icon slot.
                game.activeFoodCount--;
            }
            slotPositions[i][0] = -1;
            slotPositions[i][1] = -1;
            // currentLevel counts from 1, and the tables have five entries, so it must be 1 to 5.
            cooldowns[i] = cooldownTable[game.currentLevel - 1];
            durations[i] = durationTable[game.currentLevel - 1];
        }
    }

    public final void paint(Graphics g) {
        // When state is 4, paint returns before recomputing state, so the icon stays hidden.
        if(state == 4) {
            return;
        }

        int flag = -1;
        //A full bar selects state 2.
        if(barWidth == 30) {
            state = 2;
        } else {
            // The last slot with any coordinate set decides the state, and within that slot a set
            // Y beats a set X.
            for(int i = 0; i < slotPositions.length; i++) {
                if(slotPositions[i][0] >= 0) {
                    flag = 1;
                }
                if(slotPositions[i][1] >= 0) {
                    flag = 0;
                }
            }

            if(flag == 1) {
                state = 1;
            } else if(flag == 0) {
                state = 3;
            } else {
                state = 0;
            }

        }


        //Draw the bar.

        g.setClip(0, 0, game.screenWidth, game.screenHeight);
        g.setColor(0xFF0000);
        g.fillRect(centerX - 15, baseY + 22, 30, 4);
        g.setColor(0x00FF00);
        g.fillRect(centerX - 15, baseY + 22, barWidth, 4);

        g.setColor(0x000000);
        g.drawRect(centerX - 15, baseY + 22, 30, 4);
        // This clip is one frame wide. The whole sheet is shifted left by frameIndex frames, so
        // only that frame shows.
        g.clipRect(centerX - (frameWidth / 2), baseY + 50, frameWidth, frameHeight);
//Which frames to use
        switch(state) {
            case 0:

                frameIndex = 0;
                break;
            case 1:
                // State 1 alternates frames 1 and 2 on each paint.
                frameIndex++;
                if(frameIndex > 2) {
                    frameIndex = 1;
                }
                break;
            case 2:

                frameIndex = 3;
                break;
            case 3:
                // State 3 enters at frame 4 from any earlier frame, then alternates frames 4 and
                // 5.
                if(frameIndex < 3) {
                    frameIndex = 3;
                }
                frameIndex++;
                if(frameIndex > 5) {
                    frameIndex = 4;
                }
                break;
        }

        g.drawImage(sheet, centerX - (frameWidth / 2) - (frameIndex * frameWidth), baseY + 50, Graphics.TOP | Graphics.LEFT);
    }
}
