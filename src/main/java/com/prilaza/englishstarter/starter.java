/*
 * Runs the app's process-wide background service, which owns the media player, text-to-speech
 * engine, timers and billing client; the main activity drives it through shared static fields and
 * through main's own fields reached via mostCurrent._main. Playback alternates two parts of each
 * exercise. One is English text spoken by TTS. The other is a phrase played from a .fas file, a
 * bundled or downloaded mp3, or TTS as a fallback. When a part ends, reported by mplayer_complete
 * or by the 100 ms TTS poll, one of tmr1, tmr2 or tmrrepeat is armed, and its tick flips
 * main._playstate and starts the next part. The billing subs connect, restore purchases, read
 * prices and report verified purchases to main, and an HTTP job fetches and unzips a voice model.
 * Android lifecycle callbacks create the runtime once per process and raise service_create and
 * service_start into these subs.
 */
package com.prilaza.englishstarter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.audio.SoundPoolWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.BillingClientWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.sd_ziplibrary;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Method;

/**
 * Static fields are the state shared by every sub and by main; the instance fields only hold
 * references to other modules.
 */
public class starter extends Service {
	public  Common __c = null;
	public  dateutils _dateutils = null;
	public  main _main = null;
	public  downloadmp3s _downloadmp3s = null;
	public  notification _notification = null;
	public  notificationdaily _notificationdaily = null;
	public  httputils2service _httputils2service = null;
	public  xuiviewsutils _xuiviewsutils = null;
	/**
	 * Initialized with the event prefix mplayer in service_create, which is why playback
	 * completion arrives in _mplayer_complete.
	 */
	public static MediaPlayerWrapper _mediaplayer = null;
	public static TTS _tts = null;
	/**
	 * Replaced in service_create by a wrapper around the engine object behind _tts, so that
	 * isSpeaking can be called on it by reflection.
	 */
	public static JavaObject _nativeobject = null;
	public static boolean _audioready = false;
	/**
	 * While true, tmr1 and tmr2 ticks return immediately without disabling themselves, so they
	 * keep firing and doing nothing until _start_play clears it.
	 */
	public static boolean _paused = false;
	/**
	 * Runs for the whole process; _gtimer_tick counts main._backgroundticks while main is paused
	 * but still playing.
	 */
	public static Timer _gtimer = null;
	public static int _pendingcount = 0;
	public static float _speechrate = 0f;
	public static float _speechpitch = 0f;
	public static Timer _tmr1 = null;
	public static Timer _tmr2 = null;
	public static boolean _dataloaded3 = false;
	public static Timer _tmrrepeat = null;
	public static Timer _tmrtts = null;
	/**
	 * Set by _tmrtts_tick while the engine reports speech; only its change from true to false
	 * calls _tts_finishedspeaking.
	 */
	public static boolean _tts_speaking = false;
	public static String _ttslanguage = "";
	/**
	 * Stays 0 or 1: it records whether the current part has already been replayed once through
	 * tmrrepeat when main._playmode is not 0.
	 */
	public static int _retrycount = 0;
	public static BillingClientWrapper _billingclient = null;
	public static boolean _billingready = false;
	public static SoundPoolWrapper _soundpool1 = null;
	public static int _beepsoundid = 0;
	public static int _lastindex = 0;
	public static Phone.PhoneWakeState _lock = null;
	/**
	 * Assigned in onCreate; every sub reads main's state through mostCurrent._main, so all of them
	 * assume the service already exists.
	 */
	static starter mostCurrent;
	/**
	 * Created once per process in onCreate and passed to every timer, wait and call so that events
	 * are routed to this module.
	 */
	public static BA processBA;
	private ServiceHelper _service;

	public static Class<?> getObject() {
		return starter.class;
	}

    @Override
	public void onCreate() {
        super.onCreate();
    	mostCurrent = this;
		// A null processBA means this is the first creation in the process; later re-creations of
		// the service reuse the existing runtime and only rebind it to the new instance.
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.prilaza.englishstarter", "com.prilaza.englishstarter.starter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // Invokes main.initializeProcessGlobals by reflection so that shared globals exist
                // before any event runs; any failure is rethrown and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the sub-name-to-method table that handleStart later searches for
            // service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
		// A new ServiceHelper is made for every service instance, even when processBA is reused.
		_service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.prilaza.englishstarter.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
		// When the helper declines to wait for layouts, the service was started without a request
		// and stops itself at once.
		if (!ServiceHelper.StarterHelper.runWaitForLayouts()){
			BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
    }
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// If the helper accepts the start, the runnable handles the intent immediately. Otherwise
    	// the start is queued until layouts are ready, and the queued runnable raises
    	// service_create again before handling the intent.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY stops Android from recreating the service with a null intent after the
		// process is killed.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// service_start may be declared with or without an intent parameter; the wrapper is
    		// built only when the declared sub takes one.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }

    @Override
	public void onDestroy() {
        super.onDestroy();
        // Logs only: service_destroy is never raised from here, so state in the static fields
        // survives until the process ends.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
/**
 * Returns true for every error without examining it.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return true;
}
/**
 * Bodies are empty on purpose: Wait For calls in the resumable subs consume these events and their
 * arguments.
 */
public static void  _billing_acknowledgecompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result) throws Exception{
return;
}
public static void  _billing_connected(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result) throws Exception{
return;
}
public static String  _billing_purchasesupdated(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result,anywheresoftware.b4a.objects.collections.List _purchases) throws Exception{
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p = null;
// On a failed result the purchase list is ignored entirely. On success, only purchases of the two
// remove-ads products or the subscription are processed; any other product is skipped.
if (_result.getIsSuccess()) { 
{
final anywheresoftware.b4a.BA.IterableList group2 = _purchases;
final int groupLen2 = group2.getSize();
for (int index2 = 0;index2 < groupLen2 ;index2++){
_p = new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper();
_p = (anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper(), (com.android.billingclient.api.Purchase)(group2.Get(index2))));
if ((_p.getSku()).equals(mostCurrent._main._skuremoveads) || (_p.getSku()).equals(mostCurrent._main._skuremoveads2) || (_p.getSku()).equals(mostCurrent._main._skusubscription)) { 
_handleadspurchase(_p,"purchaseupdated");
 };
 }
};
 };
return "";
}
public static void  _billing_purchasesquerycompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result,anywheresoftware.b4a.objects.collections.List _purchases) throws Exception{
}
public static void  _billing_skuquerycompleted(anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result,anywheresoftware.b4a.objects.collections.List _skudetails) throws Exception{
}
/**
 * Returns true only when Play services report success. Any other status triggers the system prompt
 * to make them available and returns false, and a reflection failure, for example when the class
 * is absent, also returns false.
 */
public static boolean  _checkplayservices() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _avail = null;
anywheresoftware.b4j.object.JavaObject _context = null;
try {
_jo = new anywheresoftware.b4j.object.JavaObject();
_avail = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _jo.InitializeStatic("com.google.android.gms.common.GoogleApiAvailability").RunMethod("getInstance",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(processBA);
// GoogleApiAvailability reports 0, ConnectionResult.SUCCESS, when services are usable; every
// non-zero status counts as unavailable here.
if (0.0 != BA.ObjectToNumber(_avail.RunMethod("isGooglePlayServicesAvailable",new Object[]{_context.getObject()}))) { 
_avail.RunMethod("makeGooglePlayServicesAvailable",new Object[]{_context.getObject()});
return false;
 }
return true;
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
return false;
 }
}
public static String  _relaxstrictmode() throws Exception{
JavaObject _version = new JavaObject();
_version.InitializeStatic("android.os.Build.VERSION");
// Sets a permit-all StrictMode thread policy for the calling thread, but only when SDK_INT is
// above 9.
if (BA.ObjectToNumber(_version.GetField("SDK_INT")) > 9.0) {
JavaObject _policy = new JavaObject().InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder", (Object[]) Common.Null).RunMethodJO("permitAll", (Object[]) Common.Null).RunMethodJO("build", (Object[]) Common.Null);
new JavaObject().InitializeStatic("android.os.StrictMode").RunMethod("setThreadPolicy", new Object[]{_policy.getObject()});
}
return "";
}
/**
 * Starts an HTTP job named model that targets this module, so its completion is delivered to
 * _jobdone; the URL comes from main._modelurl.
 */
public static String  _downloadvoicemodel() throws Exception{
httpjob _job = new httpjob();
_job._initialize(processBA, "model", getObject());
_job._download(mostCurrent._main._modelurl);
return "";
}
public static String  _nextbookmarkedexercise() throws Exception{
// Exercises are numbered 1 to main._exercisecount, so the search starts one after the current
// exercise and wraps from the end back to 1.
int _i = mostCurrent._main._currentexerciseindex + 1;
if (_i > mostCurrent._main._exercisecount) {
_i = 1;
}
// search forward (wrapping around) for the next bookmarked exercise
while (!mostCurrent._main._exercises[_i].bk && _i != mostCurrent._main._currentexerciseindex) {
_i++;
if (_i > mostCurrent._main._exercisecount) {
_i = 1;
}
}
// Reaching the current index means no other exercise is bookmarked. With 5 exercises, current 3
// and only exercise 3 bookmarked, the loop visits 4, 5, 1, 2 and stops at 3, so bookmark mode ends
// and the index stays at 3.
if (_i == mostCurrent._main._currentexerciseindex) {
mostCurrent._main._bookmarkmode = false;
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._main._nobookmarksmessage), true);
} else {
mostCurrent._main._currentexerciseindex = _i;
}
return "";
}
/**
 * Starts the price lookup and returns at its first wait; results land later in main._fullprice,
 * main._fullprice2 and main._pricemap.
 */
public static void  _get_sku_item_details() throws Exception{
ResumableSub_Get_SKU_Item_Details rsub = new ResumableSub_Get_SKU_Item_Details(null);
rsub.resume(processBA, null);
}
/**
 * Resumable state machine: each case runs one step and sets the next state. Cases that call
 * WaitFor return after choosing the state that copies the event's arguments into fields, and
 * resume is called again when that event is raised.
 */
public static class ResumableSub_Get_SKU_Item_Details extends BA.ResumableSub {
public ResumableSub_Get_SKU_Item_Details(com.prilaza.englishstarter.starter parent) {
this.parent = parent;
}
com.prilaza.englishstarter.starter parent;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;
Object _sf = null;
anywheresoftware.b4a.objects.collections.List _skudetails = null;
anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper _sk = null;
anywheresoftware.b4a.BA.IterableList group6;
int index6;
int groupLen6;
String _sprice1 = "";
String _sprice2 = "";
anywheresoftware.b4a.objects.collections.List _offers = null;
anywheresoftware.b4j.object.JavaObject _offer = null;
anywheresoftware.b4j.object.JavaObject _pricingphases = null;
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4j.object.JavaObject _pricingphase1 = null;
anywheresoftware.b4j.object.JavaObject _pricingphase2 = null;
BA.IterableList group14;
int index14;
int groupLen14;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 40;
// catchState 39 makes any exception from here on jump to state 39, which ends the sub quietly
// after recording the exception.
this.catchState = 39;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 39;
// ConnectIfNeeded returns the object that the billing_connected wait is tied to; state 41 then
// stores the BillingResultWrapper.
anywheresoftware.b4a.keywords.Common.WaitFor("billing_connected", processBA, this, _billingclient.ConnectIfNeeded(processBA));
this.state = 41;
return;

case 4:
this.state = 37;
if (_result.getIsSuccess()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// Queries both one-time remove-ads products in one call; state 42 stores the result and the detail
// list for the loop in states 43 and 44.
_sf = _billingclient.QuerySkuDetails(processBA,"inapp",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._main._skuremoveads),(Object)(mostCurrent._main._skuremoveads2)}));
anywheresoftware.b4a.keywords.Common.WaitFor("billing_skuquerycompleted", processBA, this, _sf);
this.state = 42;
return;

case 7:
this.state = 22;
_sk = new anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper();
group6 = _skudetails;
index6 = 0;
groupLen6 = group6.getSize();
this.state = 43;
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 15;
// Each returned product updates only the price field that matches its identifier, so an unknown
// identifier changes nothing.
if ((_sk.getSku()).equals(mostCurrent._main._skuremoveads)) { 
this.state = 12;
}
break;

case 12:
this.state = 15;
mostCurrent._main._fullprice = _sk.getPrice();
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 21;
if ((_sk.getSku()).equals(mostCurrent._main._skuremoveads2)) { 
this.state = 18;
}
break;

case 18:
this.state = 21;
mostCurrent._main._fullprice2 = _sk.getPrice();
break;

case 21:
this.state = 44;
break;

case 22:
this.state = 23;
// The price map is emptied before the subscription query, so it only ever holds prices from the
// latest run.
mostCurrent._main._pricemap.Initialize();
mostCurrent._main._pricemap.Clear();
_sf = _billingclient.QuerySkuDetails(processBA,"subs",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._main._skusubscription)}));
anywheresoftware.b4a.keywords.Common.WaitFor("billing_skuquerycompleted", processBA, this, _sf);
this.state = 45;
return;

case 23:
this.state = 36;
_sk = new anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper();
group14 = _skudetails;
index14 = 0;
groupLen14 = group14.getSize();
this.state = 46;
break;

case 25:
this.state = 26;
_sprice1 = "";
_sprice2 = "";
break;

case 26:
this.state = 35;
// An empty plain price sends the subscription through the offer path. Otherwise state 34 uses
// getPrice directly.
if (_sk.getPrice().equals("")) {
this.state = 28;
break;
}
this.state = 34;
break;

case 28:
// subscriptions without a plain price: read the formatted prices of the offer's pricing phases
this.state = 29;
_offers = new anywheresoftware.b4a.objects.collections.List();
_offers = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _sk.getObject())).RunMethod("getSubscriptionOfferDetails", (Object[]) Common.Null)));
_offer = new anywheresoftware.b4j.object.JavaObject();
// Only the first subscription offer and its first pricing phase are read.
_offer = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _offers.Get(0));
anywheresoftware.b4a.keywords.Common.LogImpl("537879852",BA.ObjectToString(_offer),0);
_pricingphases = new anywheresoftware.b4j.object.JavaObject();
_pricingphases = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _offer.RunMethod("getPricingPhases", (Object[]) Common.Null));
_l = new anywheresoftware.b4a.objects.collections.List();
_l = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _pricingphases.RunMethod("getPricingPhaseList", (Object[]) Common.Null));
_pricingphase1 = new anywheresoftware.b4j.object.JavaObject();
_pricingphase1 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _l.Get(0));
_sprice1 = BA.ObjectToString(_pricingphase1.RunMethod("getFormattedPrice", (Object[]) Common.Null));
break;

case 29:
this.state = 32;
// With two or more phases, the text becomes "free" followed by the second phase's price; for
// example, a second phase of "4,99 €" gives "free4,99 €". A single phase keeps its own formatted
// price.
if (_l.getSize() > 1) {
this.state = 31;
}
break;

case 31:
this.state = 32;
_pricingphase2 = new anywheresoftware.b4j.object.JavaObject();
_pricingphase2 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _l.Get(1));
_sprice2 = BA.ObjectToString(_pricingphase2.RunMethod("getFormattedPrice", (Object[]) Common.Null));
_sprice1 = "free" + _sprice2;
break;

case 32:
this.state = 35;
break;

case 34:
this.state = 35;
_sprice1 = _sk.getPrice();
break;

case 35:
this.state = 47;
anywheresoftware.b4a.keywords.Common.LogImpl("537879873",_sprice1,(int) (0));
// Stores the chosen text under the product identifier, overwriting any earlier entry for the same
// identifier.
mostCurrent._main._pricemap.Put((Object)(_sk.getSku()),(Object)(_sprice1));
break;

case 36:
this.state = 37;
// Set only after the subscription loop finishes, so main can treat it as a sign that prices were
// read successfully.
mostCurrent._main._dataloaded = true;
break;

case 37:
this.state = 40;
break;

case 39:
this.state = 40;
this.catchState = 0;
break;

case 40:
this.state = -1;
this.catchState = 0;
break;

case 41:
this.state = 4;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
break;

case 42:
this.state = 7;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
_skudetails = (anywheresoftware.b4a.objects.collections.List) result[1];
break;

case 43:
this.state = 22;
if (index6 < groupLen6) {
this.state = 9;
_sk = (anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper(), (com.android.billingclient.api.ProductDetails)(group6.Get(index6))));}
break;

case 44:
this.state = 43;
index6++;
break;

case 45:
this.state = 23;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
_skudetails = (anywheresoftware.b4a.objects.collections.List) result[1];
break;

case 46:
this.state = 36;
if (index14 < groupLen14) {
this.state = 25;
_sk = (anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.SkuDetailsWrapper(), (com.android.billingclient.api.ProductDetails)(group14.Get(index14))));}
break;

case 47:
this.state = 46;
index14++;
break;

default:
break;
}
        } catch (Exception e) {
            // With catchState 0 there is no handler, and the exception propagates to whoever
            // called resume.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
/**
 * Starts purchase handling; it returns at the acknowledge wait, so callers do not wait for main to
 * be notified.
 */
public static void  _handleadspurchase(anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p,String _caller) throws Exception{
ResumableSub_HandleAdsPurchase rsub = new ResumableSub_HandleAdsPurchase(null,_p,_caller);
rsub.resume(processBA, null);
}
public static class ResumableSub_HandleAdsPurchase extends BA.ResumableSub {
public ResumableSub_HandleAdsPurchase(com.prilaza.englishstarter.starter parent,anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p,String _caller) {
this.parent = parent;
this._p = _p;
this._caller = _caller;
}
com.prilaza.englishstarter.starter parent;
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p;
String _caller;
String _key = "";
boolean _bk = false;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 6;
// State 1 is the billing library's PURCHASED state. Pending or other purchases end the sub here:
// it returns without a wait, so nothing resumes it.
if (_p.getPurchaseState()!=1) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
_key = "";
_key = mostCurrent._main._licensekey;
// Checks the purchase signature against main._licensekey; a purchase that fails this check ends
// the sub without notifying main.
_bk = _billingclient.VerifyPurchase(_p,_key);
break;

case 7:
this.state = 10;
if (!_bk) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
return;

case 10:
this.state = 13;
// Only purchases not yet acknowledged are acknowledged. The acknowledge result is stored in state
// 23 but not checked before main is notified.
if (!_p.getIsAcknowledged()) {
this.state = 12;
}
break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.WaitFor("billing_acknowledgecompleted", processBA, this, _billingclient.AcknowledgePurchase(processBA,_p.getPurchaseToken(),""));
this.state = 23;
return;

case 13:
this.state = 18;
if ((_p.getSku()).equals(mostCurrent._main._skuremoveads) || (_p.getSku()).equals(mostCurrent._main._skuremoveads2)) { 
this.state = 15;
}
break;

case 15:
this.state = 18;
// Calls the main sub named in main._labeltextf, passing the caller name and 7 for either
// remove-ads product or 8 for the subscription; the call runs only if main can receive it.
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,mostCurrent._main.getObject(),mostCurrent._main._labeltextf,_caller,(Object)("7"));
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 22;
if ((_p.getSku()).equals(mostCurrent._main._skusubscription)) { 
this.state = 21;
}
break;

case 21:
this.state = 22;
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,mostCurrent._main.getObject(),mostCurrent._main._labeltextf,_caller,(Object)("8"));
break;

case 22:
this.state = -1;
break;

case 23:
this.state = 13;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
break;

default:
break;
}
}
}
}
/**
 * Asks the engine directly instead of relying on _tts_speaking, so the answer is current even
 * between polls.
 */
public static boolean  _isttsspeaking() throws Exception{
if (BA.ObjectToBoolean(_nativeobject.RunMethod("isSpeaking",(Object[]) anywheresoftware.b4a.keywords.Common.Null))) {
return true;
}
return false;
}
/**
 * Returns true after turning off all four playback timers when main is not playing; tick handlers
 * use this to stop a playback that was cancelled elsewhere.
 */
public static boolean  _disabletimersifstopped() throws Exception{
if (!mostCurrent._main._isplaying) {
_tmr1.setEnabled(false);
_tmr2.setEnabled(false);
_tmrtts.setEnabled(false);
_tmrrepeat.setEnabled(false);
return true;
}
return false;
}
public static String  _gtimer_tick() throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) {
if (mostCurrent._main._isplaying) {
mostCurrent._main._backgroundticks++;
}
}
// The first tick comes 10 s after service_create; from then on the interval is 1 s, so
// main._backgroundticks counts roughly seconds spent playing in the background.
if (_gtimer.getInterval() > 1000L) {
_gtimer.setInterval(1000L);
}
return "";
}
/**
 * Receives every HTTP job that targets this module; the only job shown here is the voice model
 * download.
 */
public static void  _jobdone(httpjob _job) throws Exception{
ResumableSub_JobDone rsub = new ResumableSub_JobDone(null,_job);
rsub.resume(processBA, null);
}
public static class ResumableSub_JobDone extends BA.ResumableSub {
public ResumableSub_JobDone(com.prilaza.englishstarter.starter parent,httpjob _job) {
this.parent = parent;
this._job = _job;
}
com.prilaza.englishstarter.starter parent;
httpjob _job;
sd_ziplibrary _zip7 = null;
boolean _success = false;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
String _zpath = "";
String _path = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_zip7 = new sd_ziplibrary();
_zip7._initialize(processBA,starter.getObject(),"zip7");
_success = false;
break;

case 1:
this.state = 12;
// A failed download skips the file work, logs the job's error, reports failure to main and clears
// main._isloading.
if (_job._success) { 
this.state = 3;
}else {
this.state = 11;
}
break;

case 3:
this.state = 4;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Writes the downloaded body to model.zip in the internal folder, replacing any earlier file
// because append is false.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"model.zip",false);
anywheresoftware.b4a.keywords.Common.File.Copy2(_job._getinputstream().getObject(),_out.getObject());
_out.Close();
_zpath = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/model.zip";
_path = mostCurrent._main._assetfolder+"/model/";
// Unzips into a model folder under main._assetfolder; the zip7_finish wait then supplies the
// success flag in state 13.
_zip7._unzip(_zpath,_path);
anywheresoftware.b4a.keywords.Common.WaitFor("zip7_finish", processBA, this, null);
this.state = 13;
return;

case 4:
this.state = 9;
// main is notified through delayed calls, so the message is queued even if main is paused at that
// moment.
if (_success) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"voicemodeldownloaded");
break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"voicemodeldownloadfailed");
break;

case 9:
this.state = 12;
// The zip is deleted after both success and failure of the unzip, so only the extracted files
// remain.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"model.zip");
mostCurrent._main._isloading = false;
break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.LogImpl("537748768","Error: "+_job._errormessage,(int) (0));
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"voicemodeldownloadfailed");
mostCurrent._main._isloading = false;
break;

case 12:
this.state = -1;
// Every path ends in state 12, so the job is always released.
_job._release();
break;

case 13:
this.state = 4;
_success = (Boolean) result[0];
break;

default:
break;
}
}
}
}
/**
 * Left empty because the provider-install wait in ResumableSub_Service_Create consumes these
 * arguments.
 */
public static void  _listener_event(String _methodname,Object[] _args) throws Exception{
}
public static String  _mplayer_complete() throws Exception{
// A value of -100 is written on every completion, even when playback has stopped.
mostCurrent._main._animationstart = (long) (-100);
if (!mostCurrent._main._isplaying) { 
mostCurrent._main._playstep = 0;
 };
if (!mostCurrent._main._isplaying) { 
return "";
}
// When the English part plays first, playstate 1 means English just finished, so tmr1 is armed to
// play the phrase. In playstate 2 the phrase just finished: playmode 0 goes straight to tmr2,
// otherwise the first finish replays the phrase through tmrrepeat and the second arms tmr2.
if (!mostCurrent._main._phrasefirst) { 
if (mostCurrent._main._playstate==1) { 
_tmr1.setEnabled(true);
_retrycount = 0;
 }else if (mostCurrent._main._playmode==0) { 
_tmr2.setEnabled(true);
 }else if (_retrycount==0) { 
_retrycount = _retrycount+1;
_tmrrepeat.setEnabled(true);
 }else {
_tmr2.setEnabled(true);
 };
 }else {
// When the phrase plays first, the roles are mirrored: playstate 2 means English just finished, so
// tmr2 moves on, while the phrase part gets the optional single replay before tmr1.
if (mostCurrent._main._playstate==2) { 
_tmr2.setEnabled(true);
_retrycount = 0;
 }else if (mostCurrent._main._playmode==0) { 
_tmr1.setEnabled(true);
 }else if (_retrycount==0) { 
_retrycount = _retrycount+1;
_tmrrepeat.setEnabled(true);
 }else {
_tmr1.setEnabled(true);
 };
 };
return "";
}
/**
 * Used in the background, where main cannot move to the next line itself.
 */
public static String  _advanceexerciseindex() throws Exception{
if (mostCurrent._main._randommode) {
mostCurrent._main._random_index++;
// In random mode, random_index walks main._random_data and wraps after random_max; with random_max
// 3, an index of 3 becomes 1.
if (mostCurrent._main._random_index > mostCurrent._main._random_max) {
mostCurrent._main._random_index = 1;
}
mostCurrent._main._currentexerciseindex = (int) BA.ObjectToNumber(mostCurrent._main._random_data.Get(mostCurrent._main._random_index));
} else if (mostCurrent._main._bookmarkmode) {
_nextbookmarkedexercise();
} else {
// In sequential mode the index stops at the last exercise; with 40 exercises, index 40 stays at 40
// instead of wrapping.
mostCurrent._main._currentexerciseindex++;
if (mostCurrent._main._currentexerciseindex > mostCurrent._main._exercisecount) {
mostCurrent._main._currentexerciseindex = mostCurrent._main._exercisecount;
}
}
return "";
}
/**
 * Prefers a .fas file named by _tofasfilename. Without one it plays an mp3, and any failure to
 * load or play falls back to speaking the phrase with TTS.
 */
public static String  _playaudiofile() throws Exception{
String _name = _tofasfilename(mostCurrent._main._exercises[mostCurrent._main._currentexerciseindex].phr);
// A failure here is logged before the fallback to TTS; the mp3 path below falls back without
// logging.
if (Common.File.Exists(mostCurrent._main._assetfolder, _name + ".fas")) {
try {
_mediaplayer.Load(mostCurrent._main._assetfolder, _name + ".fas");
_mediaplayer.Play();
} catch (Exception e) {
processBA.setLastException(e);
Common.LogImpl("538862861", Common.LastException(processBA).getMessage(), 0);
_speakphrase();
}
} else {
try {
String _filename;
String _dir;
// the first exercises ship their audio in the assets, the others are downloaded
if (mostCurrent._main._currentexerciseindex <= mostCurrent._main._assetaudiocount) {
_filename = mostCurrent._main._defaultlanguage + "__" + _toaudiofilename(mostCurrent._main._exercises[mostCurrent._main._currentexerciseindex].phrorig) + ".mp3";
_dir = Common.File.getDirAssets();
} else {
_filename = _toaudiofilename(mostCurrent._main._exercises[mostCurrent._main._currentexerciseindex].phrorig) + ".mp3";
// Audio for later exercises is read from the downloadedaudio subfolder and has no language prefix,
// unlike the bundled files.
_dir = Common.File.Combine(mostCurrent._main._assetfolder, "downloadedaudio");
}
_mediaplayer.Load(_dir, _filename);
_mediaplayer.Play();
} catch (Exception e) {
processBA.setLastException(e);
_speakphrase();
}
}
return "";
}
/**
 * Clamps the chosen index into 1 to main._exercisecount; for example, a random entry of 0 becomes
 * 1 and one of 99 with 60 exercises becomes 60.
 */
public static String  _pickrandomexercise() throws Exception{
int _norandi = 0;
_norandi = mostCurrent._main._currentexerciseindex;
if (mostCurrent._main._randommode) { 
_norandi = (int) (BA.ObjectToNumber(mostCurrent._main._random_data.Get(mostCurrent._main._random_index)));
 };
if (_norandi<1) { 
_norandi = (int) (1);
 };
if (_norandi>mostCurrent._main._exercisecount) { 
_norandi = mostCurrent._main._exercisecount;
 };
mostCurrent._main._currentexerciseindex = _norandi;
return "";
}
/**
 * Builds the string by appending characters from the last index down to 0; "abc" gives "cba" and
 * an empty string gives "".
 */
public static String  _reversestring(String _s) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final double step3 = -1;
final double limit3 = (double) (0);
for (_i = (int) (_s.length()-1); (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i += step3) {
_sb.Append(BA.ObjectToString(_s.charAt(_i)));
 }
};
return _sb.ToString();
}
/**
 * Replaces every process-wide object with a new, uninitialized instance and zeroes the flags;
 * service_create must initialize them before playback or billing uses them.
 */
public static String  _process_globals() throws Exception{
_mediaplayer = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_tts = new anywheresoftware.b4a.obejcts.TTS();
_nativeobject = new anywheresoftware.b4j.object.JavaObject();
_audioready = false;
_paused = false;
_gtimer = new anywheresoftware.b4a.objects.Timer();
_pendingcount = 0;
_speechrate = 0f;
_speechpitch = 0f;
_tmr1 = new anywheresoftware.b4a.objects.Timer();
_tmr2 = new anywheresoftware.b4a.objects.Timer();
_dataloaded3 = false;
_tmrrepeat = new anywheresoftware.b4a.objects.Timer();
_tmrtts = new anywheresoftware.b4a.objects.Timer();
_tts_speaking = false;
_ttslanguage = "";
_retrycount = 0;
_billingclient = new anywheresoftware.b4a.objects.BillingClientWrapper();
_billingready = false;
_soundpool1 = new anywheresoftware.b4a.audio.SoundPoolWrapper();
_beepsoundid = 0;
_lastindex = 0;
_lock = new Phone.PhoneWakeState();
return "";
}
/**
 * Re-checks owned purchases and, on every path, finishes by refreshing prices through
 * _get_sku_item_details.
 */
public static void  _restorepurchases() throws Exception{
ResumableSub_RestorePurchases rsub = new ResumableSub_RestorePurchases(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_RestorePurchases extends BA.ResumableSub {
public ResumableSub_RestorePurchases(com.prilaza.englishstarter.starter parent) {
this.parent = parent;
}
com.prilaza.englishstarter.starter parent;
BA.IterableList group24;
BA.IterableList group8;
int groupLen24;
int groupLen8;
int index24;
int index8;
anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper _result = null;
boolean _found = false;
anywheresoftware.b4a.objects.collections.List _purchases = null;
boolean _foundinapp = false;
anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 37;
// Without Play services the sub goes directly to state 37, skipping the purchase queries but still
// loading prices.
if (starter._checkplayservices()) {
this.state = 3;
}
break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("billing_connected", processBA, this, _billingclient.ConnectIfNeeded(processBA));
this.state = 38;
return;

case 4:
this.state = 36;
if (_result.getIsSuccess()) {
this.state = 6;
break;
}
this.state = 35;
break;

case 6:
this.state = 7;
_found = false;
// The one-time purchase query; state 39 stores both the result and the purchase list into the
// fields reused later by the subscription query.
anywheresoftware.b4a.keywords.Common.WaitFor("billing_purchasesquerycompleted", processBA, this, _billingclient.QueryPurchases(processBA,"inapp"));
this.state = 39;
return;

case 7:
this.state = 21;
// A failed one-time query skips the loop and leaves main._inappchecked unset, but the subscription
// query below still runs.
if (_result.getIsSuccess()) {
this.state = 9;
}
break;

case 9:
this.state = 10;
_foundinapp = false;
break;

case 10:
this.state = 17;
_p = new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper();
group8 = _purchases;
index8 = 0;
groupLen8 = group8.getSize();
this.state = 40;
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
// Each owned remove-ads product is passed on separately, so owning both triggers two
// notifications.
if ((_p.getSku()).equals(mostCurrent._main._skuremoveads) || (_p.getSku()).equals(mostCurrent._main._skuremoveads2)) {
this.state = 15;
}
break;

case 15:
this.state = 16;
_foundinapp = true;
starter._handleadspurchase(_p,"restorepurchases");
break;

case 16:
this.state = 41;
break;

case 17:
this.state = 20;
// When no remove-ads product was found, main's sub named by main._nopurchasesub is called.
if (!_foundinapp) {
this.state = 19;
}
break;

case 19:
this.state = 20;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),mostCurrent._main._nopurchasesub);
break;

case 20:
this.state = 21;
mostCurrent._main._inappchecked = true;
break;

case 21:
// The subscription list and state are reset before the query, so a failed query leaves them empty
// and at 0.
this.state = 22;
mostCurrent._main._subscriptionpurchases.Initialize();
mostCurrent._main._subscriptionpurchases.Clear();
mostCurrent._main._subscriptionstate = 0;
anywheresoftware.b4a.keywords.Common.WaitFor("billing_purchasesquerycompleted", processBA, this, _billingclient.QueryPurchases(processBA,"subs"));
this.state = 42;
return;

case 22:
this.state = 33;
if (_result.getIsSuccess()) {
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 32;
_p = new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper();
group24 = _purchases;
index24 = 0;
groupLen24 = group24.getSize();
this.state = 43;
break;

case 27:
this.state = 28;
break;

case 28:
this.state = 31;
// Matching subscription purchases are collected in main._subscriptionpurchases as the raw Purchase
// objects, and each is also handled.
if ((_p.getSku()).equals(mostCurrent._main._skusubscription)) {
this.state = 30;
}
break;

case 30:
this.state = 31;
mostCurrent._main._subscriptionpurchases.Add(_p.getObject());
starter._handleadspurchase(_p,"restorepurchases");
break;

case 31:
this.state = 44;
break;

case 32:
this.state = 33;
mostCurrent._main._subschecked = true;
break;

case 33:
this.state = 36;
break;

case 35:
this.state = 36;
// Shown only when the billing connection fails; the price refresh still follows.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error connecting to Google Play"), true);
break;

case 36:
this.state = 37;
break;

case 37:
this.state = -1;
starter._get_sku_item_details();
break;

case 38:
this.state = 4;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
break;

case 39:
this.state = 7;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
_purchases = (anywheresoftware.b4a.objects.collections.List) result[1];
break;

case 40:
this.state = 17;
if (index8 < groupLen8) {
this.state = 12;
_p = (anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper(), (com.android.billingclient.api.Purchase)(group8.Get(index8))));}
break;

case 41:
this.state = 40;
index8++;
break;

case 42:
this.state = 22;
_result = (anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper) result[0];
_purchases = (anywheresoftware.b4a.objects.collections.List) result[1];
break;

case 43:
this.state = 32;
if (index24 < groupLen24) {
this.state = 27;
_p = (anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.BillingClientWrapper.PurchaseWrapper(), (com.android.billingclient.api.Purchase)(group24.Get(index24))));}
break;

case 44:
this.state = 43;
index24++;
break;

default:
break;
}
}
}
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Starts setup; it returns at the provider-install wait, so the timers and sound pool are ready
 * only after that wait resumes or fails.
 */
public static void  _service_create() throws Exception{
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(com.prilaza.englishstarter.starter parent) {
this.parent = parent;
}
com.prilaza.englishstarter.starter parent;
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _context = null;
Object _listener = null;
String _methodname = "";
Object[] _args = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The event prefix billing routes connection and query results to the billing_ subs and their
// waits.
_billingclient.Initialize(processBA,"billing");
break;

case 1:
this.state = 6;
// The engine is initialized only once; a second service_create reuses the existing one.
if (!_tts.IsInitialized()) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
_tts.Initialize(processBA,"tts1");
break;

case 6:
this.state = 7;
_mediaplayer.Initialize2(processBA,"mplayer");
_jo = new anywheresoftware.b4j.object.JavaObject();
break;

case 7:
this.state = 18;
// Failures while installing the security provider go to state 17 and then to the shared setup in
// state 18, so audio setup always follows.
this.catchState = 17;
this.state = 9;
break;

case 9:
this.state = 10;
this.catchState = 17;
_jo.InitializeStatic("com.google.android.gms.security.ProviderInstaller");
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(processBA);
_relaxstrictmode();
// Creates a proxy for the provider install listener whose calls arrive as listener_event with the
// method name and arguments.
_listener = _jo.CreateEventFromUI(processBA,"com.google.android.gms.security.ProviderInstaller.ProviderInstallListener","listener",anywheresoftware.b4a.keywords.Common.Null);
anywheresoftware.b4a.keywords.Common.LogImpl("537945365","Installing security provider if needed...",(int) (0));
_jo.RunMethod("installIfNeededAsync",new Object[]{_context.getObject(),_listener});
anywheresoftware.b4a.keywords.Common.WaitFor("listener_event", processBA, this, null);
this.state = 19;
return;

case 10:
this.state = 15;
// Any callback other than onProviderInstalled is logged as an install error.
if (_methodname.equals("onProviderInstalled")) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("537945369","Provider installed successfully",(int) (0));
break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("537945371","Error installing provider: ",(int) (0));
break;

case 15:
this.state = 18;
break;

case 17:
this.state = 18;
this.catchState = 0;
break;

case 18:
this.state = -1;
this.catchState = 0;
// Sound pool with up to 5 streams; the beep id is kept for later playback.
_soundpool1.Initialize((int) (5));
_beepsoundid = _soundpool1.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"beep.mp3");
// Rate and pitch 0.8 are set on the engine and mirrored in _speechrate and _speechpitch.
_tts.setSpeechRate((float) (0.8));
_tts.setPitch((float) (0.8));
_speechrate = (float) (0.8);
_speechpitch = (float) (0.8);
_mediaplayer.SetVolume((float) (1.0),(float) (1.0));
_gtimer.Initialize(processBA,"gtimer",(long) (10000));
_gtimer.setEnabled(true);
// tmr1 and tmr2 start disabled with a long interval; _start_play sets the intervals used during
// playback from main's delays.
_tmr1.Initialize(processBA,"tmr1",(long) (1000000));
_tmr1.setEnabled(false);
_tmr2.Initialize(processBA,"tmr2",(long) (1000000));
_tmr2.setEnabled(false);
// tmrtts polls every 100 ms and tmrrepeat replays the current part 2 s after it is enabled.
_tmrtts.Initialize(processBA,"tmrtts",(long) (100));
_tmrtts.setEnabled(false);
_tmrrepeat.Initialize(processBA,"tmrrepeat",(long) (2000));
_tmrrepeat.setEnabled(false);
_nativeobject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _tts.getObject());
break;

case 19:
this.state = 10;
_methodname = (String) result[0];
_args = (Object[]) result[1];
break;

default:
break;
}
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Sets the engine language with main._languagecode. A rejected language queues an alert to main
 * and leaves _ttslanguage unchanged, and exceptions are logged and swallowed.
 */
public static String  _setttslanguage(String _target) throws Exception{
try {
if (!_tts.SetLanguage(_target,mostCurrent._main._languagecode)) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._main.getObject()),"alerttts","Language "+_target+" not installled");
 }else {
_ttslanguage = _target;
 };
return "";
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("538535197",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),(int) (0));
return "";
 }
}
public static String  _speakenglish() throws Exception{
try {
// The English phrase list decides the voice: text that matches main._englishphrases for this index
// is spoken in English, and any other text in main._secondarylanguage.
if ((mostCurrent._main._exercises[mostCurrent._main._currentexerciseindex].eng).equals(mostCurrent._main._englishphrases[mostCurrent._main._currentexerciseindex])) { 
_setttslanguage("en");
 }else {
_setttslanguage(mostCurrent._main._secondarylanguage);
 };
_tts.Speak(mostCurrent._main._exercises[mostCurrent._main._currentexerciseindex].eng,true);
// Enables the 100 ms poll that later detects the end of speech and calls _tts_finishedspeaking.
_tmrtts.setEnabled(true);
 } 
       catch (Exception e9) {
			// Any failure stops playback and queues a layout refresh and an error box in main.
			processBA.setLastException(e9);
mostCurrent._main._isplaying = false;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"arrangeareas");
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._main.getObject()),"mymsgbox1","Error while trying to play audio","");
 };
return "";
}
/**
 * Speaks the phrase in main's default language; it is also the fallback for every audio-file
 * failure.
 */
public static String  _speakphrase() throws Exception{
try {
_setttslanguage(mostCurrent._main._defaultlanguage);
_tmrtts.setEnabled(true);
_tts.Speak(mostCurrent._main._exercises[mostCurrent._main._currentexerciseindex].phr,true);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
mostCurrent._main._isplaying = false;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"arrangeareas");
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._main.getObject()),"mymsgbox1","Error while trying to play audio","");
 };
return "";
}
/**
 * Starts a fresh playback run. It must be called after service_create has initialized the timers,
 * because it sets their intervals.
 */
public static String  _start_play() throws Exception{
_paused = false;
_tmr1.setInterval(mostCurrent._main._audio_delay);
_tmr1.setEnabled(false);
_tmr2.setInterval(mostCurrent._main._audio_delay1);
_tmr2.setEnabled(false);
mostCurrent._main._playstate = 1;
_retrycount = (int) (0);
// Play type 1 starts in state 2 and every tmr2 tick keeps it there, so only one part of each
// exercise is played.
if (mostCurrent._main._playtype==1) { 
mostCurrent._main._playstate = 2;};
_playbymode();
return "";
}
/**
 * Decides which part to play: the part for state 1 or state 2 is spoken English or the phrase
 * audio, depending on main._phrasefirst.
 */
public static String  _playbymode() throws Exception{
if (!mostCurrent._main._phrasefirst) {
if (mostCurrent._main._playstate == 1) {
_speakenglish();
} else {
_playaudiofile();
}
} else {
if (mostCurrent._main._playstate == 2) {
_speakenglish();
} else {
_playaudiofile();
}
}
return "";
}
/**
 * Builds an mp3 base name: lower-case, key parts replaced by main._valueparts, punctuation removed
 * and spaces kept. If no key part matches, "Hello, World!" gives "hello world".
 */
public static String  _toaudiofilename(String _s) throws Exception{
int _i = 0;
if (_s== null) { 
_s = "";};
_s = _s.toLowerCase();
{
final int step3 = 1;
// With main._partscount 0, the limit is -1 and no replacement is made.
final int limit3 = (int) (mostCurrent._main._partscount-1);
for (_i = (int) (0); (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))) {
_s = _s.replace(mostCurrent._main._keyparts[_i],mostCurrent._main._valueparts[_i]);
 }
};
_s = _s.replace(",","");
_s = _s.replace(".","");
_s = _s.replace(":","");
_s = _s.replace("?","");
_s = _s.replace("!","");
_s = _s.replace("\u00bf","");
_s = _s.replace("\u00a1","");
_s = _s.replace("'","");
return _s;
}
/**
 * Same as _toaudiofilename except that it uses main._fasvalueparts, also removes spaces, and
 * reverses the result; if no key part matches, "Hello, World!" gives "dlrowolleh".
 */
public static String  _tofasfilename(String _s) throws Exception{
int _i = 0;
if (_s== null) { 
_s = "";};
_s = _s.toLowerCase();
{
final int step3 = 1;
final int limit3 = (int) (mostCurrent._main._partscount-1);
for (_i = (int) (0); (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))) {
_s = _s.replace(mostCurrent._main._keyparts[_i],mostCurrent._main._fasvalueparts[_i]);
 }
};
_s = _s.replace(",","");
_s = _s.replace(".","");
_s = _s.replace(":","");
_s = _s.replace("?","");
_s = _s.replace("!","");
_s = _s.replace("\u00bf","");
_s = _s.replace("\u00a1","");
_s = _s.replace(" ","");
return _reversestring(_s);
}
/**
 * Moves to state 2 of the current exercise and plays it.
 */
public static String  _tmr1_tick() throws Exception{
if (_paused) { 
return "";}
if (_disabletimersifstopped()) {
return "";}
_tmr1.setEnabled(false);
mostCurrent._main._playstate = 2;
mostCurrent._main._englishturn = true;
// In the background it only clamps the index itself. In the foreground, main's gline and
// arrangeareas are called directly first.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) { 
_pickrandomexercise();
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"gline");
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"arrangeareas");
 };
_playbymode();
return "";
}
/**
 * Moves to the next exercise and returns to state 1, or stays in state 2 for play type 1.
 */
public static String  _tmr2_tick() throws Exception{
if (_paused) { 
return "";}
if (_disabletimersifstopped()) {
return "";}
_tmr2.setEnabled(false);
mostCurrent._main._playstate = 1;
mostCurrent._main._englishturn = false;
if (mostCurrent._main._playtype==1) { 
mostCurrent._main._playstate = 2;
mostCurrent._main._englishturn = true;
_retrycount = (int) (0);
 };
// In the background the index is advanced and clamped here, because main's nline is only called
// when main is in the foreground.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) { 
_advanceexerciseindex();
_pickrandomexercise();
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"nline");
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"gline");
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"arrangeareas");
 };
_playbymode();
return "";
}
/**
 * Replays the same part once; _retrycount is already 1, so the next finish moves on instead of
 * repeating again.
 */
public static String  _tmrrepeat_tick() throws Exception{
_tmrrepeat.setEnabled(false);
_playbymode();
return "";
}
/**
 * End of speech is detected as a change: a tick must have seen isSpeaking true before a later tick
 * sees false.
 */
public static String  _tmrtts_tick() throws Exception{
if (BA.ObjectToBoolean(_nativeobject.RunMethod("isSpeaking",(Object[]) anywheresoftware.b4a.keywords.Common.Null))) { 
_tts_speaking = true;
 }else {
if (_tts_speaking) { 
_tts_speaking = false;
_tts_finishedspeaking();
 };
 };
return "";
}
/**
 * Applies the same next-step choice as _mplayer_complete, but first resumes speech recognition in
 * main when it is enabled.
 */
public static String  _tts_finishedspeaking() throws Exception{
if (mostCurrent._main._speechenabled) { 
mostCurrent._main._resumerequested = false;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"resumestt");
 };
if (!mostCurrent._main._isplaying) { 
mostCurrent._main._playstep = 0;
 };
if (_disabletimersifstopped()) { 
return "";}
if (!mostCurrent._main._phrasefirst) { 
if (mostCurrent._main._playstate==1) { 
_tmr1.setEnabled(true);
_retrycount = 0;
 }else if (mostCurrent._main._playmode==0) { 
_tmr2.setEnabled(true);
 }else if (_retrycount==0) { 
_retrycount = _retrycount+1;
_tmrrepeat.setEnabled(true);
 }else {
_tmr2.setEnabled(true);
 };
 }else {
if (mostCurrent._main._playstate==2) { 
_tmr2.setEnabled(true);
_retrycount = 0;
 }else if (mostCurrent._main._playmode==0) { 
_tmr1.setEnabled(true);
 }else if (_retrycount==0) { 
_retrycount = _retrycount+1;
_tmrrepeat.setEnabled(true);
 }else {
_tmr1.setEnabled(true);
 };
 };
return "";
}
/**
 * Left empty because the unzip result is taken by the wait in ResumableSub_JobDone.
 */
public static void  _zip7_finish(boolean _success) throws Exception{
}

	/**
	 * Forwards any broadcast to the starter service, carrying the original intent as the
	 * b4a_internal_intent extra so that service_start can read it.
	 */
	public static class starter_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			Intent in = new Intent(context, starter.class);
			if (intent != null) {
				in.putExtra("b4a_internal_intent", intent);
			}
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
		}
	}
}
