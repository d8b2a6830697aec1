package ewon;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to represent the json response produced by the
 * endpoints having to do with obtaining eWON devices.
 *
 */
public class EwonResponse {

    /**
     * The list endpoint fills ewons and the single-device endpoint fills ewon. The other field
     * stays empty or null.
     */
    private List<Ewon> ewons;
    private Ewon ewon;

    /**
     * Instances come only from the Gson converter.
     */
    private EwonResponse() {

    }

    public List<Ewon> getEwons() {
        if (ewons == null) {
            ewons = new ArrayList<>();
        }
        return ewons;
    }

    public Ewon getEwon() {
        return ewon;
    }

}
