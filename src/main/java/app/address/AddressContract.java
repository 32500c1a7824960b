/*
 * Pairs a view and presenter for saving one address: the presenter sends a create or, with an
 * addressId, an edit, and the view hears onAddressSaved.
 */
package app.address;

import app.base.BaseView;

/**
 * Create or edit one delivery address.
 */
public class AddressContract {

    public interface AddressView extends BaseView {
        void onAddressSaved();
    }

    public interface Presenter {
        void createAddress(String receivingName, String region, String receivingAddress, String postCode);

        void editAddress(String receivingName, String region, String receivingAddress, String postCode, String addressId);
    }
}
