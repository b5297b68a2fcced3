/*
 * Creates the HScene instances attached at the front of the main AWT frame and holds the current
 * one in an AppLocal, so at most one stored scene exists at a time. Each public getter either
 * returns null when a scene is already stored or goes through createHScene. That method reuses the
 * stored scene if present and then sizes it from an HSceneTemplate. dispose undoes this by
 * detaching the scene from the frame and emptying the AppLocal, after which a new scene can be
 * created.
 */
package org.havi.ui;

import com.pelvodor.application.AppLocal;
import com.pelvodor.bdjm.BDJModule;
import com.pelvodor.microlog.Logger;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;

public class HSceneFactory {

    /**
     * Created lazily by getInstance.
     */
    private static HSceneFactory instance;
    /**
     * Set only by getFullScreenScene and cleared by dispose when that scene is disposed.
     */
    private HScene fullscreenScene = null;
    private AppLocal applocal;

    private Frame mainFrame;

    private HSceneFactory() {
        applocal = new AppLocal();
        mainFrame = BDJModule.getInstance().getFrame();
    }

    /**
     * Reuses the stored scene or creates one, then sets its bounds. Pixel preferences win over
     * screen preferences, which are fractions of the frame size, e.g. a screen location of (0.5,
     * 0.25) on a 1920x1080 frame gives pixel (960, 270), truncated by the int cast. Any exception
     * from a lookup or cast is swallowed so the next option is tried, and missing values default
     * to the frame's origin and full size.
     */
    private synchronized HScene createHScene(HSceneTemplate hst) {
        Point point = null;
        Dimension dim = null;
        HScreenPoint screenPoint = null;
        HScreenDimension screenDim = null;

        HScene scene = (HScene) applocal.get();
        Logger.debug("---HScene---createHScene: " + (scene != null ? "get a exists hscene" : "create a new hscene"));
        if (scene == null) {
            scene = new HScene(hst);
            scene.setFont(new Font("SansSerif", Font.PLAIN, 24));
            // Index 0 puts the scene in front of the frame's other children.
            mainFrame.add(scene, 0);
            applocal.put(scene);
        }

        try {
            point = (Point) hst.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_LOCATION);
        } catch (Exception e) {
        }

        if (point == null) {
            Object o = null;
            try {
                o = hst.getPreferenceObject(HSceneTemplate.SCENE_SCREEN_LOCATION);
                if (o != null) {
                    screenPoint = (HScreenPoint) o;
                    point = new Point((int) (screenPoint.x * mainFrame.getWidth()),
                            (int) (screenPoint.y * mainFrame.getHeight()));
                }

            } catch (Exception e) {
            }
        }

        try {
            dim = (Dimension) hst.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_DIMENSION);
        } catch (Exception e) {
        }

        if (dim == null) {
            Object o = null;
            try {
                o = hst.getPreferenceObject(HSceneTemplate.SCENE_SCREEN_DIMENSION);
                if (o != null) {
                    screenDim = (HScreenDimension) o;
                    dim = new Dimension((int) (screenDim.width * mainFrame.getWidth()),
                            (int) (screenDim.height * mainFrame.getHeight()));
                }
            } catch (Exception e) {
            }

        }

        if (point == null) {
            point = new Point(0, 0);
        }

        if (dim == null) {
            dim = new Dimension(mainFrame.getWidth(), mainFrame.getHeight());
        }

        scene.setBounds(point.x, point.y, dim.width, dim.height);

        return scene;
    }

    /**
     * Unlike the template variant, an existing scene is returned with its bounds untouched; only a
     * new scene gets the full frame size.
     */
    private synchronized HScene createHScene() {

        HScene scene = (HScene) applocal.get();

        Logger.debug("---HScene---createHScene: " + (scene != null ? "get a exists hscene" : "create a new hscene"));
        if (scene == null) {
            scene = new HScene();
            scene.setFont(new Font("SansSerif", Font.PLAIN, 24));
            scene.setBounds(0, 0, mainFrame.getWidth(), mainFrame.getHeight());
            mainFrame.add(scene, 0);
            applocal.put(scene);
        }

        return scene;
    }

    public static HSceneFactory getInstance() {
        if (instance == null) {
            instance = new HSceneFactory();
        }
        return instance;
    }

    public HSceneTemplate getBestSceneTemplate(HSceneTemplate template) {
        return template;
    }

    /**
     * Only one scene may exist; a second request gets null until dispose empties the slot.
     */
    public HScene getBestScene(HSceneTemplate template) {
        if ((HScene) applocal.get() != null) {
            Logger.debug("---HScene---getBestScene returns null!");
            return null;
        } else {
            return createHScene(template);
        }
    }

    /**
     * Throws only when a scene is passed while none is stored.
     */
    public HSceneTemplate resizeScene(HScene oldscene, HSceneTemplate hst) throws IllegalStateException {

        HScene scene = (HScene) applocal.get();

        if (oldscene != null && scene == null) {
            throw new IllegalStateException("the hscene has a undispose hscene");
        }

        return null; // we don't support the resize, so return null here
    }

    /**
     * Copies the default device's screen area into screen-fraction preferences. Unlike
     * getBestScene, this does not refuse when a scene exists but returns the stored one with new
     * bounds.
     */
    public HScene getDefaultHScene(HScreen hscreen) {
        HScreenRectangle boundrect = hscreen.getDefaultHGraphicsDevice().getDefaultConfiguration().getScreenArea();
        HScreenDimension dim = new HScreenDimension(boundrect.width, boundrect.height);
        HScreenPoint loc = new HScreenPoint(boundrect.x, boundrect.y);

        HSceneTemplate hst = new HSceneTemplate();
        hst.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION, dim, HSceneTemplate.PREFERRED);
        hst.setPreference(HSceneTemplate.SCENE_SCREEN_LOCATION, loc, HSceneTemplate.PREFERRED);

        return createHScene(hst);
    }

    public HScene getDefaultHScene() {
        HScreen hs = HScreen.getDefaultHScreen();

        return getDefaultHScene(hs);
    }

    public synchronized HScene getFullScreenScene(HGraphicsDevice dev) {
        if (dev == null) {
            return null;
        }

        if ((HScene) applocal.get() != null) {
            Logger.debug("---HScene---getFullScreenScene returns null!");
            return null;
        }

        HScreenDimension full_dim = new HScreenDimension(1, 1);
        HScreenPoint zero_loc = new HScreenPoint(0, 0);

        HSceneTemplate template = new HSceneTemplate();
        template.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION, full_dim, HSceneTemplate.PREFERRED);
        template.setPreference(HSceneTemplate.SCENE_SCREEN_LOCATION, zero_loc, HSceneTemplate.PREFERRED);

        fullscreenScene = createHScene(template);
        // Bounds are set again in pixels from the frame size, replacing the ones computed from the
        // template.
        fullscreenScene.setBounds(0, 0, mainFrame.getWidth(), mainFrame.getHeight());

        return fullscreenScene;
    }

    public synchronized void dispose(HScene scene) {
        Logger.debug("---HScene---HSceneFactory.dispose is called!");

        // A null argument means the stored scene; if none is stored there is nothing to do.
        if (scene == null) {
            scene = (HScene) applocal.get();
        }

        if (scene == null) {
            return;
        }

        if (scene == fullscreenScene) {
            fullscreenScene = null;
        }

        scene.setVisible(false);
        mainFrame.remove(scene);
        // Focus leaves the removed scene and the repaint clears where it was drawn; emptying
        // applocal last lets the next request create a fresh scene.
        mainFrame.transferFocus();
        mainFrame.repaint();
        applocal.put(null);
    }
}
