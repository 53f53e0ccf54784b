package id.quabeno.ppdbjabar2019;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "id.quabeno.ppdbjabar2019";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 15;

  public static final String VERSION_NAME = "2.3";

  public static final String MAIN_URL = "https://api-ref.ppdb.example/api/apps/";

  public static final String DATA = "PPDB2019SUKSES";

  public static final String A = "YOUR_SECRET_KEY";
}
