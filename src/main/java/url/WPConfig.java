package url;

/**
 * 接口地址. The base URL is read from the system property "topic.baseurl"; without it the app
 * talks to the backend's replacement in stubs/backend on this machine.
 */
public class WPConfig {

    public static final String kBASEURL = System.getProperty("topic.baseurl", "http://localhost:8080");
}
