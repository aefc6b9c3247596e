import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Renders a sprite-based animation on a canvas. */
public final class SpriteAnimationCanvas extends Canvas implements Runnable {

    /** Image containing animation frames. */
    private Image frameImage = null;

    /** Flag to track if background has been drawn. */
    private boolean backgroundDrawn = false;

    /** Listener for interaction events. */
    private SmsAnonim listener = null;

    /** Background color of the canvas. */
    private int backgroundColor = 0xffffff;

    /** Delay between frames in milliseconds. */
    private int frameDelay = 50;

    /** Current animation frame index. */
    private int currentFrame = 0;

    /** Width of a single frame. */
    private int frameWidth = 0;

    /** Height of a single frame. */
    private int frameHeight = 0;

    /** Number of frames per row. */
    private int framesPerRow = 0;

    /** Total number of frames in animation. */
    private int frameCount = 0;

    /** Thread controlling animation updates. */
    private Thread animThread;

    /** Default constructor. */
    public SpriteAnimationCanvas() {}

    /**
     * Constructor with parameters to set up animation.
     *
     * @param imagePath Path to spritesheet image.
     * @param frameW    Width of a single frame.
     * @param totalFrames Total number of frames.
     * @param bgColor   Background color.
     * @param rows      Number of rows in spritesheet.
     */
    public SpriteAnimationCanvas(String imagePath, int frameW, int totalFrames, int bgColor, int rows) {
        loadFrames(imagePath, frameW, totalFrames, rows);
        backgroundColor = bgColor;
    }

    /** Set listener for interaction events */
    public final void setListener(SmsAnonim l) {
        listener = l;
    }

    /**
     * Loads frame data from spritesheet.
     *
     * @param imagePath Path to spritesheet image.
     * @param frameW    Width of a single frame.
     * @param totalFrames Total number of frames.
     * @param rows      Number of rows in spritesheet.
     */
    private void loadFrames(String imagePath, int frameW, int totalFrames, int rows) {
        frameWidth = frameW;
        frameCount = totalFrames;
        // rows must be positive (zero throws) and no more than totalFrames; otherwise framesPerRow
        // is 0 and paint divides by it. Example: 12 frames in 3 rows give 4 per row.
        framesPerRow = totalFrames / rows;
        try {
            // On a load failure frameImage stays null and frameHeight stays 0, so paint shows only
            // the background.
            frameImage = Image.createImage(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (frameImage != null) {
            frameHeight = frameImage.getHeight() / rows;
        }
    }

    /** Starts the animation thread. */
    public final void startAnimation() {
        // Each call replaces animThread. A thread started earlier ends its loop at its next check,
        // since it no longer matches.
        animThread = new Thread(this);
        animThread.start();
    }

    /** Stops the animation thread. */
    public final void stopAnimation() {
        // The loop notices this only after its current wait, so one more frame may be painted.
        animThread = null;
    }

    /** Main thread loop for updating frames and repainting. */
    public final void run() {
        Thread thisThread = Thread.currentThread();
        while (thisThread == animThread) {
            synchronized (this) {
                try {
                    // Update current frame index, looping back to 0
                    currentFrame = (currentFrame < frameCount - 1) ? currentFrame + 1 : 0;
                    repaint();
                    // Blocks until this frame is painted, so successive frames are not merged into
                    // one repaint.
                    serviceRepaints();
                    // wait must be called while holding this monitor, and it releases the monitor
                    // for the delay.
                    wait(frameDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Paints the current animation frame on the canvas. */
    public final void paint(Graphics g) {

        // Draw background once
        if (!backgroundDrawn) {
            // The whole screen is cleared only on the first paint after showing; later paints
            // redraw just the frame cell.
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
            backgroundDrawn = true;
        }

        // Read once: releaseImage may clear the field while this paint runs.
        Image frame = frameImage;
        if (frame != null) {
            if (frameCount > 1) {
                // Center the frame on the screen
                int drawX = (getWidth() >> 1) - (frameWidth >> 1);
                int drawY = (getHeight() >> 1) - (frameHeight >> 1);

                // Offset image so only the current frame is visible
                int frameX = drawX - (currentFrame % framesPerRow) * frameWidth;
                int frameY = drawY - (currentFrame / framesPerRow) * frameHeight;

                // Clip to one cell so the neighbouring frames of the sheet stay hidden.
                g.setClip(drawX, drawY, frameWidth, frameHeight);
                g.drawImage(frame, frameX, frameY, Graphics.TOP | Graphics.LEFT);
            } else {
                // If only one frame, center the image directly
                int drawX = (getWidth() >> 1) - (frame.getWidth() >> 1);
                int drawY = (getHeight() >> 1) - (frame.getHeight() >> 1);
                g.drawImage(frame, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /** Reset background drawn flag when canvas is hidden. */
    protected final void hideNotify() {
        // Forces a full background clear when the canvas is shown again.
        backgroundDrawn = false;
    }

    /** Handle key release event to notify listener. */
    protected final void keyReleased(int keyCode) {
        if (listener != null) {
            listener.showSplash();
        }
    }

    /** Release the frame image to free memory. */
    public final void releaseImage() {
        if (frameImage != null) {
            frameImage = null;
            // After this, paint draws only the background.
            System.gc();
        }
    }
}
