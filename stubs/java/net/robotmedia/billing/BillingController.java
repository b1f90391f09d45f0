/*
 * Stand-in for the billing library's controller: the billing service is not served here. It
 * answers unpaid. Billing is reported supported, there is nothing to restore, and a purchase
 * request is answered with a code that is not OK. Transactions are kept in the app's
 * preferences, as the library keeps them in a local store; only completePurchase, which tests
 * alone call, records one.
 */
package net.robotmedia.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class BillingController {

	private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();
	private static Context context;

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	public static void checkBillingSupported(Context context) {
		for (AbstractBillingObserver observer : observers) {
			observer.onBillingChecked(true);
		}
	}

	public static void restoreTransactions(Context context) {
		for (AbstractBillingObserver observer : observers) {
			observer.onTransactionsRestored();
		}
	}

	public static List<Transaction> getTransactions(Context context) {
		List<Transaction> result = new ArrayList<Transaction>();
		for (Object state : transactions(context).getAll().values()) {
			result.add(new Transaction(Transaction.PurchaseState.valueOf((String) state)));
		}
		return result;
	}

	public static void requestPurchase(Context context, String itemId, boolean confirm) {
		for (AbstractBillingObserver observer : observers) {
			observer.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
		}
	}

	/** For tests alone: the store completes a purchase of the item. */
	public static void completePurchase(String itemId) {
		Transaction.PurchaseState state = Transaction.PurchaseState.PURCHASED;
		transactions(context).edit().putString(itemId, state.name()).commit();
		for (AbstractBillingObserver observer : observers) {
			observer.onPurchaseStateChanged(itemId, state);
		}
	}

	private static SharedPreferences transactions(Context context) {
		// remembered for completePurchase, which the store calls without a context
		BillingController.context = context.getApplicationContext();
		return BillingController.context.getSharedPreferences("billing_transactions", Context.MODE_PRIVATE);
	}
}
