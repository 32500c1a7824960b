package app.image2;

import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Image loader handed to the customer-service SDK at init.
 */
public class InitCallback implements UnicornImageLoader {
}
