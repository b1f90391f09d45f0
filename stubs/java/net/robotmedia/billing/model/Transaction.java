/*
 * Stand-in for the billing library's transaction (the billing service is not served here).
 */
package net.robotmedia.billing.model;

public class Transaction {

	public enum PurchaseState {
		PURCHASED, CANCELLED, REFUNDED
	}

	public PurchaseState purchaseState;

	public Transaction(PurchaseState purchaseState) {
		this.purchaseState = purchaseState;
	}
}
