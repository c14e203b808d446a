// Stand-in for the string helper that GetDataClient passes its hidden server address through.
// It decodes nothing: it answers with the server address from the setting api.url (this machine by default).
package cykablyatRnbncbu.cykablyatJzufzjw;

public final class KekulezEtmmtpsfkxh {
    private KekulezEtmmtpsfkxh() {}

    public static String uebokWnlqhyafrjm(String text, String oldValue, String newValue, boolean ignoreCase) {
        return System.getProperty("api.url", "http://127.0.0.1:8080/");
    }
}
