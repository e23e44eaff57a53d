/*
 * The tests launch the game in the headless host and wait until the canvas is shown and its
 * repaint loop runs, then check painting, pause and resume, the Exit command and the icon rules.
 * start runs before each test and sets midlet and canvas, which every test reads. await polls
 * because the host does its work on its own threads.
 */
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import static org.junit.Assert.*;

public class GameTest {
    //Runs the game in the headless host, as a phone would.

    MIDlet midlet;
    GameCanvas canvas;

    @Before
    public void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "GameMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        //The host shows the canvas on its event thread.
        await(() -> Display.getDisplay(midlet).getCurrent() != null);
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        // showNotify starts the loop after the canvas is shown, so the tests wait for it here.
        await(() -> canvas.loop != null);
    }

    //Waits up to five seconds for the host.
    static void await(BooleanSupplier done) throws InterruptedException {
        // It returns quietly when time runs out, so the assert that follows reports the failure.
        for(int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    //The colour at x, y.
    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte so results compare with plain 0xRRGGBB values.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void startShowsThreeIconsAtLevelOne() {
        assertEquals(Player.STARTED, canvas.music.getState());
        Image image = Image.createImage(canvas.screenWidth, canvas.screenHeight);
        canvas.paint(image.getGraphics());
        int third = canvas.screenWidth / 3;
        for(int p = 0; p < 3; p++) {
            // With a 240 pixel wide screen, third is 80 and icon 0 starts at 80 - 30 - 12 - 15 =
            // 23, icon 1 at 103.
            int left = third - 30 + p * third - 12 - 15;
            assertEquals(0x00FF00, pixel(image, left + 5, 42));
            assertEquals(0xFF0000, pixel(image, left + 20, 42));
            assertEquals(40, canvas.skills[p].durations[1]);
        }
    }

    @Test
    public void pauseStopsMusicAndLoopAndResumeGoesOn() throws Exception {
        Thread loop = canvas.loop;
        // The old thread is kept so it can be joined, since run returns once loop no longer points
        // at it.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        loop.join(1000);
        assertFalse(loop.isAlive());
        assertNotEquals(Player.STARTED, canvas.music.getState());
        MIDletBridge.getMIDletAccess(midlet).startApp();
        await(() -> canvas.music.getState() == Player.STARTED);
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        assertEquals(Player.STARTED, canvas.music.getState());
    }

    @Test
    public void exitQuitsTheGame() throws Exception {
        //Press the canvas's Exit soft key.
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // The first command UI is the Exit command that the canvas constructor adds.
        Command exit = ((CommandUI) access.getCurrentUI().getCommandsUI().get(0)).getCommand();
        assertEquals(Command.EXIT, exit.getCommandType());
        access.commandAction(exit, canvas);
        // The test waits until the host stops reporting this MIDlet as current.
        await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void skillIconRules() {
        //One colour a frame, frames 16 by 16.
        int[] rgb = new int[6 * 16 * 16];
        for(int i = 0; i < rgb.length; i++) {
            // Column i % 96 divided by 16 gives the frame, so every pixel holds its frame plus 1:
            // i = 40 is column 40, frame 2, colour 3.
            rgb[i] = (i % 96) / 16 + 1;
        }
        SkillIcon icon = new SkillIcon(canvas, Image.createRGBImage(rgb, 96, 16, false), 0, "test", 0);
        int x = canvas.screenWidth / 3 - 42;
        // Each pair is the expected state and the frame that should show at x, 70 after painting.
        int[][] cases = {{0, 0}, {1, 1}, {1, 2}, {1, 1}, {2, 3}, {3, 4}, {3, 5}, {3, 4}};
        Image image = Image.createImage(canvas.screenWidth, canvas.screenHeight);
        for(int i = 0; i < cases.length; i++) {
            // Cases 1 and 3 fill the first slot position, case 3 also the second, and case 2 alone
            // gets a bar width of 30.
            icon.slotPositions[0][0] = cases[i][0] == 1 || cases[i][0] == 3 ? 5 : -1;
            icon.slotPositions[0][1] = cases[i][0] == 3 ? 5 : -1;
            icon.barWidth = cases[i][0] == 2 ? 30 : 10;
            icon.paint(image.getGraphics());
            assertEquals(cases[i][0], icon.state);
            assertEquals(cases[i][1] + 1, pixel(image, x, 70));
        }
        //State 4 is not drawn and stays.
        icon.state = 4;
        icon.paint(image.getGraphics());
        assertEquals(4, icon.state);

        //reset empties the filled slot and loads level 5.
        icon.slots[0] = 2;
        canvas.activeFoodCount = 1;
        canvas.currentLevel = 5;
        icon.reset();
        assertEquals(0, canvas.activeFoodCount);
        assertEquals(-1, icon.slots[0]);
        assertEquals(-1, icon.slotPositions[0][0]);
        assertEquals(30, icon.durations[1]);
        assertEquals(200, icon.cooldowns[1]);
    }
}
