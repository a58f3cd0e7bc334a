/*
 * Holds the lead driver's contact and travel fields as public mutable strings. They are copied one
 * for one from the host's CTSdkPassenger, or set field by field after the no-argument constructor,
 * which leaves every field null.
 */
package garnofen.core.data.scope;

import garnofen.external.model.CTSdkPassenger;

import java.io.Serializable;

/** The lead driver, as the host gave it and as the user fills it in. */
public class CTPassenger implements Serializable {
    public String name;
    public String surname;
    public String email;
    public String phone;
    public String phoneCountryCode;
    public String address;
    public String city;
    public String postcode;
    public String stateProv;
    public String countryISO;
    public String flightNumber;
    public String custLoyaltyMembershipId;

    public CTPassenger() {
    }

    /**
     * Takes each value as the getter returns it, nulls included; passenger itself must not be
     * null.
     */
    public CTPassenger(CTSdkPassenger passenger) {
        name = passenger.getName();
        surname = passenger.getSurname();
        email = passenger.getEmail();
        phone = passenger.getPhone();
        phoneCountryCode = passenger.getPhoneCountryCode();
        address = passenger.getAddress();
        city = passenger.getCity();
        postcode = passenger.getPostcode();
        stateProv = passenger.getStateProv();
        countryISO = passenger.getCountryISO();
        flightNumber = passenger.getFlightNumber();
        custLoyaltyMembershipId = passenger.getCustLoyaltyMembershipId();
    }

    public void setStateProv(String stateProv) {
        this.stateProv = stateProv;
    }

    /** "447700900000": the prefix digits and the number, which the receipt shows after a "+". */
    public String getPhoneWithCountryCode() {
        // Keeps digits only, so "+44" gives "44" and "(+1)" gives "1"; a null prefix adds nothing,
        // and a null phone leaves the prefix alone.
        String prefix = phoneCountryCode == null ? "" : phoneCountryCode.replaceAll("[^0-9]", "");
        return prefix + (phone == null ? "" : phone);
    }
}
