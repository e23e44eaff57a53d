/*
 * Wraps the game as a MIDlet: startApp builds one GameCanvas on first start and shows it, pauseApp
 * pauses its music and hides it, and quit drops it and tells the platform the app has ended.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    //This is the application class (MIDlet).
    private GameCanvas canvas;
    private Display display;

    public GameMIDlet() {
        display = Display.getDisplay(this);
    }

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
        // Pause can arrive before the first startApp, when no canvas exists yet.
        if(canvas != null) {
            canvas.pauseMusic();
            canvas.hideNotify();
        }
    }

    public void startApp() {
        //Create the GameCanvas for this application.
        if(canvas == null) {
            try {
                canvas = new GameCanvas(this);
            } catch(Exception ex) {
                System.out.println(ex);
            }
        }

        //activate the canvas
        display.setCurrent(canvas);
    }

    public final void quit() {
        canvas = null;
        System.gc();
        // destroyApp does nothing here, so notifyDestroyed is what ends the app.
        destroyApp(false);
        notifyDestroyed();
    }
}
