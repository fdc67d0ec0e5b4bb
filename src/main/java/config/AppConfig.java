package config;

/**
 * App-wide settings read by the screens.
 */
public class AppConfig {
    /** The screen MainMenuFragment opens at start: 1 folders, 2 all videos, any other value none. */
    public static int startScreen = 1;
}
