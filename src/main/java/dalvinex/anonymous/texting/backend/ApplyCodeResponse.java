/*
 * Gson model of a promo-code result. Because error and success start as false, a reply that lacks
 * either key reads as false, and type can be compared with TYPE_PROMO.
 */
package dalvinex.anonymous.texting.backend;

import com.google.gson.annotations.SerializedName;

public class ApplyCodeResponse {

	@SerializedName("error")
	public boolean error = false;

	@SerializedName("success")
	public boolean success = false;

	@SerializedName("message")
	public String message;

	@SerializedName("type")
	public String type;

	/**
	 * A value that the type field can be checked against.
	 */
	public static final String TYPE_PROMO = "promo";
}
