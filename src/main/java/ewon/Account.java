/*
 * Holds the account details that Retrofit's Gson converter fills from the getaccountinfo reply and
 * that Request.getAccountInformation returns. The getters keep callers from seeing absent JSON
 * values: missing text reads as "Unknown..." and a missing list reads as an empty list.
 */
package ewon;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to represent the account information of the account
 * credentials that logged into the service.
 *
 */
public class Account {

    private int accountReference;

    private String accountName;

    private String company;

    private String accountType;

    private List<Pool> pools;

    private List<String> customAttributes;

    public int getAccountReference() {
        return accountReference;
    }

    public String getAccountName() {
        return verifyData(accountName);
    }

    public String getCompany() {
            return verifyData(company);
    }

    public String getAccountType() {
        return verifyData(accountType);
    }

    /**
     * When the JSON had no pools, this creates the list on the first call and keeps it, so callers
     * can iterate without a null check.
     */
    public List<Pool> getPools() {
        if (pools == null) {
            pools = new ArrayList<>();
        }
        return pools;
    }

    public List<String> getCustomAttributes() {
        if (customAttributes == null) {
            customAttributes = new ArrayList<>();
        }
        return customAttributes;
    }

    private String verifyData(String data) {
        if (data == null) {
            data = "Unknown...";
        }
        return data;
    }
}
