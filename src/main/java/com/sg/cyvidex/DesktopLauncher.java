/*
 * Starts the game on desktop in a fixed 480x848 lwjgl3 window. main sets the network config, the
 * saved user id and the platform bridge before creating the application, because GMain reads them
 * once it runs. Text input is answered by a Swing dialog, whose result comes back on the render
 * thread. CrossInterfaceImpl gives desktop behaviour for the platform calls: login, exit and the
 * search-name prompt work, and the rest do nothing.
 */
package com.sg.cyvidex;

import javax.swing.JOptionPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.sg.cyvidex.gameLogic.scene.frame.CrossInterface;
import com.sg.cyvidex.gameLogic.scene.group.FriendGroup;
import com.sg.quaroro.NetUtil;

/**
 * Desktop start, the device's replacement: a 480x848 window running GMain. The config server is
 * the setting -Dserver=host:port (default the server stand-in on this machine).
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        // Read from the -Dserver system property, falling back to a local default when it is not
        // set.
        NetUtil.urlConfig = System.getProperty("server", "127.0.0.1:25852");
        // A returning player signs in to the account that the last login kept in "prefbs".
        NetUtil.setUserid(new Lwjgl3Preferences("prefbs", ".prefs/").getInteger("userid", -1));
        // Set before the application exists, so GMain finds the bridge on its first frame.
        GMain.crossInterface = new CrossInterfaceImpl();
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("cyvidex");
        cfg.setWindowedMode(480, 848);
        new Lwjgl3Application(new GMain(), cfg) {
            // lwjgl3 cancels every text input; answer it with a Swing dialog, as Android shows its own.
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public void getTextInput(final TextInputListener listener, final String title, final String text,
                            String hint, OnscreenKeyboardType type) {
                        // showInputDialog blocks until the user answers, so it runs on its own
                        // thread and the render loop keeps going.
                        new Thread(() -> {
                            final String input = JOptionPane.showInputDialog(null, title, text);
                            // The listener is invoked through postRunnable, so it runs on the
                            // render thread like any other input callback.
                            Gdx.app.postRunnable(() -> {
                                // The dialog returns null when it is cancelled or closed, and that
                                // is reported as canceled.
                                if (input == null) listener.canceled();
                                else listener.input(input);
                            });
                        }).start();
                    }
                };
            }
        };
    }

    /**
     * Desktop bridge: pay, logOut and uploadEndlessAccount are empty, so those features have no
     * effect here.
     */
    static class CrossInterfaceImpl implements CrossInterface {

        @Override
        public void pay() {

        }

        @Override
        public void login(boolean isTry) {

            // isTry is ignored. A desktop login request is sent, and only a 200 response goes on
            // to the custom-server login; any other code leaves the player signed out without a
            // message.
            NetUtil.Request request = new NetUtil.Request();
            request.addListener(new NetUtil.RequestListener() {
                @Override
                public void response(int code) {
                    if (code == 200) {
                        NetUtil.loginCustomSever();
                    }
                }
            });
            request.DesktopLogin();
        }

        @Override
        public void logOut() {

        }

        @Override
        public void exit() {

            // Ends the lwjgl3 application loop rather than killing the process directly.
            Gdx.app.exit();
        }

        @Override
        public void uploadEndlessAccount(int score, String topnid) {

        }

        @Override
        public void getSerachName(final FriendGroup.FriendSearch friendSearch) {

            // Goes through the overridden getTextInput above, so the desktop shows a Swing dialog.
            // On cancel, the search name and UI stay as they were.
            Gdx.input.getTextInput(new Input.TextInputListener() {

                @Override
                public void input(String text) {

                    // The name is stored before updateUI, so the refreshed UI shows the new text.
                    friendSearch.setSearchName(text);
                    friendSearch.updateUI();
                }

                @Override
                public void canceled() {

                }
            }, "输入", "", "");
        }

    }
}
