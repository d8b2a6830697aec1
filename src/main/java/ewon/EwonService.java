package ewon;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class which configures the api interface to be used
 */
public class EwonService {

    private static final String BASE_URL = "https://m2web.talk2m.com/t2mapi/";

    /**
     * Builds a new Retrofit instance on every call. The base URL comes from the system property
     * ewon.baseUrl, else BASE_URL; it has to end in "/" for Retrofit to resolve the relative paths.
     */
    public static ApiInterface createService() {
        Retrofit rf = new Retrofit.Builder()
                .baseUrl(System.getProperty("ewon.baseUrl", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return rf.create(ApiInterface.class);
    }

}
