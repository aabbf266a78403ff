/*
 * Tracks whether the yearly subscription is owned and drives its purchase. checkStatus answers
 * either from a stored license code or from the billing service's list of owned subscriptions. It
 * persists validity, email, purchase date and expiry date under the SS area through
 * DatabaseAccess. startPurchase builds the billing public key, creates the BillingHelper and
 * starts setup. SetupFinishedListener then launches the flow, and PurchaseFinishedListener records
 * the result in purchaseStatus. The host activity must forward onActivityResult here, and only
 * after startPurchase, because billingHelper is created there.
 */
package com.TorvaTec.Football.Common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.TorvaTec.Football.billing.Base64;
import com.TorvaTec.Football.billing.BillingHelper;
import com.TorvaTec.Football.billing.OnPurchaseFinishedListener;
import com.android.vending.billing.IInAppBillingService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SubscriptionManager {
	private IInAppBillingService billingService;
	private String packageName;
	/**
	 * This is the shared format for stored dates. MM/dd/yyyy keeps only the day, so any time of
	 * day is lost when a date is saved and read back.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	
	/**
	 * The constructor completes this value by appending a second part; checkStatus compares
	 * against the full value.
	 */
	private String keySuffix = "6b2b0";
 	private String publicKeyPart="OZAjzcccsEK1qFL+Bri+ZMP/sjU7yckWRcBrmpuuRJ9pFUlkKGgx+sVwMP9QN8CjFW8ihsPpS1yCrpq4o6Su6";
 	private final String subscriptionSku = "year.subscription";
 	
 	private GdmApp app = GdmApp.instance;
 	
 	BillingHelper billingHelper;
 	/**
 	 * The listener is created with this manager, so purchase results write back into
 	 * purchaseStatus and the stored fields.
 	 */
 	OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
 	/**
 	 * status holds the ownership result of checkStatus and of setup errors. purchaseStatus holds
 	 * the outcome of a purchase begun by startPurchase.
 	 */
 	PurchaseStatus status = PurchaseStatus.UNCHECKED;
 	PurchaseStatus purchaseStatus = PurchaseStatus.NO_PURCHASE;
 	/**
 	 * Holds the Base64 of the buyer's email once startPurchase runs; PurchaseFinishedListener
 	 * requires the returned payload to equal it.
 	 */
 	String developerPayload = "";
 	String email = "";
	
    public SubscriptionManager(IInAppBillingService billingService, String packageName) {
    	this.packageName = packageName;
    	this.billingService = billingService;
    	keySuffix = keySuffix + "d7d";
    }
 	
    /**
     * Validity is stored as the text VALID or INVALID under the SS/SS key.
     */
    void saveValidity(boolean isValid) {
    	if(isValid) {
    		DatabaseAccess.saveActivityElement("SS", "SS", "VALID");	    			
    	} else {
    		DatabaseAccess.saveActivityElement("SS", "SS", "INVALID");	    			    		
    	}
    }
    
    /**
     * Returns null when no record exists or when its text does not parse with dateFormat.
     */
    private Date readDate(String key) {
    	Date value = null;
		ActivityRecord rec = DatabaseAccess.getActivityState("SS", key);
		if (rec != null) {
			try {
				value = dateFormat.parse(rec.elementValue);
			} catch (ParseException pe) {}
		}
		return value;    	
    }
    
    public PurchaseStatus checkStatus() {
    	int step = 0;
    	try {
    		// A matching license code returns VALID at once, without asking the billing service.
    		// If licenseCode is null, the exception is swallowed and the store check runs instead.
    		if(app.licenseCode.equals("2770a443" + keySuffix)) {
    			status = PurchaseStatus.VALID;	    			
    			return status;
    		}
    	} catch(Exception e) {
    		// not a special license?
    	}
    	
    	try {
	        // Queries owned items of type subs using API version 3. The null continuation token
	        // fetches only the first page of results.
	        Bundle ownedItems = billingService.getPurchases(3, packageName, "subs", null);
	    	// step records how far the method got and is sent with any error report, so the
	    	// failing stage is known.
	    	step = 1;
	        // A RESPONSE_CODE of 0 means the query succeeded; any other code leaves status as
	        // ERROR.
	        if (ownedItems.getInt("RESPONSE_CODE") == 0) {
	            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	
	            step = 2;
	            // The item list and the data list are parallel, so index i in one matches index i
	            // in the other.
	            for(int i = 0; i < ownedSkus.size(); ++i) {
	            	if (ownedSkus.get(i).equals(subscriptionSku)) {
	        			status = PurchaseStatus.VALID;
	            		String rawData = purchaseDataList.get(i);
	            		step = 3;
	                    JSONObject jdata= new JSONObject(rawData);
	                    
	                    // startPurchase set the developer payload to the Base64 of the buyer's
	                    // email, so decoding it recovers the email.
	                    email = new String(Base64.decode(jdata.getString("developerPayload")));
	                    long purchaseTimestamp = jdata.getLong("purchaseTime");
	                    Calendar cal = Calendar.getInstance();
	                    cal.setTimeInMillis(purchaseTimestamp);
	                    Date purchaseDate = cal.getTime();
	                    // purchaseDate is captured before the year is added to the same calendar.
	                    // The expiry is therefore the purchase time plus one calendar year.
	                    cal.add(Calendar.YEAR, 1);
	                    Date expirationDate = cal.getTime();
	                    
	                    step=4;
	        			saveValidity(true);
	        			setEmail(email);
	        			setPurchaseDate(purchaseDate);
	        			setExpirationDate(expirationDate);
	        			return status;
	            	}
	            }
	            
	            for(String sku : ownedSkus) {
	            	if(sku.equals(subscriptionSku)) {
	        			status = PurchaseStatus.VALID;
	                    return status;
	            	}
	            }
	            
            	// No owned item matched the yearly SKU.
            	status = PurchaseStatus.INVALID;
	            
	        } else {
	        	status = PurchaseStatus.ERROR;
	        }
        } catch (Exception e) {
        	status = PurchaseStatus.ERROR;
        	CommonUtils.reportError(e, "SubscriptionManager.CheckStatus Location: " + String.valueOf(step));
        }
    	return status;
    }
    
    /**
     * Must be called from the host activity's onActivityResult only after startPurchase, because
     * billingHelper is null until then.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		billingHelper.handleActivityResult(requestCode, resultCode, data);
    }
    
    public void startPurchase(final Activity activity, String email) {
    	// A null email leaves the manager untouched and starts nothing.
    	if(email != null) {
        	purchaseStatus = PurchaseStatus.STILL_CHECKING;
    		// Putting the encoded email in the payload lets checkStatus recover it later from the
    		// store's purchase data.
    		developerPayload = Base64.encode(email.getBytes());
    		this.email = email;
    		// Assembles the base64 public key from fragments held here and on CommonUtils;
    		// BillingHelper receives the joined string.
    		StringBuffer sb = new StringBuffer();
    		sb.append("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA");
    		sb.append("gt/");
    		sb.append(CommonUtils.sharedKeyB);
    		sb.append(CommonUtils.sharedKeyA);
    		sb.append("Mc/oInDAKwJrczcOT36sQljN9H2/"); 
    		sb.append("3ddGB9U4qQReQgJCl+YSMis+sXdGCcw8");
    		sb.append(this.publicKeyPart);
    		sb.append("kjWiQpz6iyOvBjwI769Q2l83lAj0sI8d0aDU42mt5Bl7O");
    		sb.append("GD7CLuT5j/N0i4d/Ix5DnrqiL");
    		sb.append(CommonUtils.sharedKeyC);
    		String base64EncodedPublicKey = sb.toString();
    		// compute your public key and store it in base64EncodedPublicKey
    		billingHelper = new BillingHelper(activity.getBaseContext(), base64EncodedPublicKey);
    		billingHelper.enableDebugLogging(true);
    		// The setup outcome arrives through SetupFinishedListener, which launches the purchase
    		// flow on success.
    		billingHelper.startSetup(new SetupFinishedListener(this, activity));
    	}
    }
    
    public void setEmail(String email) {
    	DatabaseAccess.saveActivityElement("SS", "SubscriptionEmail", email);	    			
    }
    
    public void setExpirationDate(Date expDate) {
    	// Dates are stored as MM/dd/yyyy text, the same format readDate parses.
    	DatabaseAccess.saveActivityElement("SS", "ExpirationDate", dateFormat.format(expDate));	    			
    }

    public Date getExpirationDate() {
    	return readDate("ExpirationDate");
    }
    
    public void setPurchaseDate(Date purDate) {
    	DatabaseAccess.saveActivityElement("SS", "PurchaseDate", dateFormat.format(purDate));	    			
    }

    public Date getPurchaseDate() {
    	return readDate("PurchaseDate");
    }
    
    /**
     * Returns null when no email has been stored.
     */
    public String getEmail() {
    	String email = null;
		ActivityRecord rec = DatabaseAccess.getActivityState("SS", "SubscriptionEmail");
		if (rec != null) {
			email = rec.elementValue;
		}
		return email;
    }
    
}
