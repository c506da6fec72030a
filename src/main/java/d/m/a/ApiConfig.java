package d.m.a;

/** The app's server: its three URLs under the base URL set by the system property api.base.url. */
public class ApiConfig {

    private final String baseUrl = System.getProperty("api.base.url", "http://localhost:8080/");
    public String loginUrl = baseUrl + "login";
    public String infoUrl = baseUrl + "info";
    public String pointsUrl = baseUrl + "points";
    public String fcmAppId = "";
}
