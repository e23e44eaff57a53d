import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements CommandListener, Runnable {
    //This is the game's screen, it paints the skill icons and plays the music.

    //Pointers.
    private GameMIDlet midlet = null;
    //Screen size, read by the icons.
    int screenWidth = 0;
    int screenHeight = 0;
    //Level being played, from 1 to 5.
    int currentLevel = 1;
    //Food in the skill slots.
    int activeFoodCount = 0;
    //Skill icons: left, center, right.
    SkillIcon[] skills = new SkillIcon[3];
    //Background music.
    Player music = null;
    //Repaint loop, null when stopped.
    volatile Thread loop = null;

    public GameCanvas(GameMIDlet n_midlet) throws IOException, MediaException {
        midlet = n_midlet;
        // The size is stored before the icons are made below, so they see it when built.
        screenWidth = getWidth();
        screenHeight = getHeight();

        //Load the sprite sheet and make the icons, then start the level.
        Image sheet = Image.createImage("/skills.png");
        for(int i = 0; i < skills.length; i++) {
            skills[i] = new SkillIcon(this, sheet, i, "skill" + i, i);
            skills[i].reset();
        }

        //Load the music, it loops until paused.
        music = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
        // A loop count of -1 repeats the music indefinitely.
        music.setLoopCount(-1);

        addCommand(new Command("Exit", Command.EXIT, 1));
        setCommandListener(this);
    }

    //Shown: start the music and the repaint loop.
    protected final void showNotify() {
        try {
            music.start();
        } catch(MediaException ex) {
            System.out.println(ex);
        }
        // showNotify can run again while a loop is alive, so a second thread is only started when
        // none is running.
        if(loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    //Hidden: stop the repaint loop.
    protected final void hideNotify() {
        // Clearing the field makes run() leave its loop on its next check. The music keeps playing
        // until pauseMusic is called.
        loop = null;
    }

    //Stops the music.
    public final void pauseMusic() {
        try {
            music.stop();
        } catch(MediaException ex) {
            System.out.println(ex);
        }
    }

    //Repaints at a steady rate until the loop is stopped.
    public final void run() {
        Thread self = Thread.currentThread();
        // Comparing with this thread, not just checking for null, lets an old loop end when hide
        // and show start a new thread before it wakes.
        while(loop == self) {
            repaint();
            try {
                // A 100 ms sleep gives about ten repaints a second.
                Thread.sleep(100);
            } catch(InterruptedException ex) {
                return;
            }
        }
    }

    //Clear the screen and paint the icons.
    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        // This clears using the size stored at construction, not the current one.
        g.fillRect(0, 0, screenWidth, screenHeight);
        for(int i = 0; i < skills.length; i++) {
            skills[i].paint(g);
        }
    }

    //The only command is Exit.
    public final void commandAction(Command n_command, Displayable n_displayable) {
        // Every command quits, since Exit is the only one added.
        midlet.quit();
    }
}
