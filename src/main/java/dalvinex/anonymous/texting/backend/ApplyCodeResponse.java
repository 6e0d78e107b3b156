package dalvinex.anonymous.texting.backend;

import xa.b_2;

public class ApplyCodeResponse {

	@b_2("error")
	public boolean error = false;

	@b_2("success")
	public boolean success = false;

	@b_2("message")
	public String message;

	@b_2("type")
	public String type;

	/**
	 * Compare against the type field to tell a promo result apart.
	 */
	public static final String TYPE_PROMO = "promo";
}
