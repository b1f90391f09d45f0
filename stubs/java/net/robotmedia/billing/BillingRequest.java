/*
 * Stand-in for the billing library's request type: only its response codes are used.
 */
package net.robotmedia.billing;

public class BillingRequest {

	public enum ResponseCode {
		RESULT_OK, RESULT_SERVICE_UNAVAILABLE
	}
}
