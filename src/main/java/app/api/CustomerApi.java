/*
 * Loads the customer list from the server through one shared request and keeps the result in a
 * static cache. Each caller's listener is queued in pendingCallbacks. When the request finishes,
 * the queue is copied and cleared, and each queued listener is told the same outcome, so callers
 * arriving during one request share one post. Later calls without refresh get the cached list at
 * once unless a request is still running. Every outcome other than a parsed list empties the
 * cache, so the next plain fetch posts again.
 */
package app.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpCallback;
import app.http.HttpClient;

public class CustomerApi extends ApiBase {
   /**
    * Cached result shared by all callers. It is null until the first response and is emptied on
    * any failure, so an empty list means the next plain fetch will post again.
    */
   private static ArrayList<CustomerApi.Customer> customers;
   /**
    * Handle returned by HttpClient.post for the running list request; every completion branch sets
    * it back to 0 before listeners are notified.
    */
   private static long customerListRequest;
   /**
    * Listeners waiting for the running request; each is notified once and then dropped from the
    * queue.
    */
   private static ArrayList<CustomerApi.CustomerListCallback> pendingCallbacks = new ArrayList();

   /**
    * Uses the cache whenever it holds entries, so a caller that needs fresh data must call
    * fetchCustomersOrRefresh with refresh set to true.
    */
   public static void fetchCustomers(CustomerApi.CustomerListCallback listener) {
      fetchCustomersOrRefresh(listener, false);
   }

   /**
    * refresh forces a new post even when the cache is filled, and an empty or null cache is
    * handled the same way as a refresh.
    */
   public static void fetchCustomersOrRefresh(CustomerApi.CustomerListCallback listener, boolean refresh) {
      // Example: with three cached customers and no request running, the listener gets the cached
      // list at once and nothing is posted.
      if (!refresh && customers != null && !customers.isEmpty()) {
         if (!HttpClient.isPending(customerListRequest)) {
            listener.onSuccess(customers);
            return;
         }

         // A refresh is still running, so this listener waits for its result instead of receiving
         // the cached list, which that result will replace.
         pendingCallbacks.add(listener);
      } else {
         // The listener is queued before the pending check, so a call made while a request runs
         // joins that request instead of starting a second one.
         pendingCallbacks.add(listener);
         Map<String, String> params = new HashMap();
         params.put("api", "Customer");
         params.put("action", "getCustomerList");
         // Only one list request runs at a time; when one is already running, the params map built
         // above is simply discarded.
         if (!HttpClient.isPending(customerListRequest)) {
            customerListRequest = HttpClient.post("https://tickets.example/ticketmanager/api/app.php", params, new HttpCallback() {
               @Override
               public void onSuccess(String result) {
                  try {
                     JSONObject json = new JSONObject(result);
                     // optInt yields -1 when status is missing or not a number, so a reply without
                     // a status takes the failure branch below.
                     final int status = json.optInt("status", -1);
                     final String msg = json.optString("msg", "");
                     final String errorCode = json.optString("errorCode", "");
                     if (status == 1) {
                        JSONArray data = json.optJSONArray("data");
                        // A status of 1 without a data array skips this block and falls through to
                        // the server-error notification after the if chain.
                        if (data != null) {
                           // The list object is reused once it exists, so a listener that kept the
                           // list from an earlier success sees it cleared and refilled.
                           if (CustomerApi.customers == null) {
                              CustomerApi.customers = new ArrayList();
                           } else {
                              CustomerApi.customers.clear();
                           }

                           for(int i = 0; i < data.length(); ++i) {
                              JSONObject customerJson = data.optJSONObject(i);
                              // A null array element still produces a Customer with default
                              // fields; it is not skipped.
                              CustomerApi.Customer customer = new CustomerApi.Customer(customerJson);
                              CustomerApi.customers.add(customer);
                           }

                           // The handle is reset before notifying, so the field already reads 0
                           // when listeners run.
                           CustomerApi.customerListRequest = 0L;
                           // Copying and then clearing keeps this loop unaffected by listeners
                           // queued during delivery; those belong to the next request.
                           Iterator iterator = new ArrayList(CustomerApi.pendingCallbacks).iterator();
                           CustomerApi.pendingCallbacks.clear();

                           while(iterator.hasNext()) {
                              final CustomerApi.CustomerListCallback pendingListener = (CustomerApi.CustomerListCallback)iterator.next();
                              (new Thread(new Runnable() {
                                 @Override
                                 public void run() {
                                    try {
                                       // Each listener gets the shared cache list itself, not a
                                       // copy. An exception it throws is printed, and the
                                       // remaining listeners are still notified.
                                       pendingListener.onSuccess(CustomerApi.customers);
                                    } catch (Exception ex) {
                                       ex.printStackTrace();
                                    }

                                 }
                              })).run();
                           }

                           return;
                        }
                     } else if (status == -1) {
                        // A status of -1, whether sent by the server or defaulted because it was
                        // absent, is reported as a plain failure with an empty-message exception,
                        // not as a server error.
                        if (CustomerApi.customers == null) {
                           CustomerApi.customers = new ArrayList();
                        } else {
                           CustomerApi.customers.clear();
                        }

                        CustomerApi.customerListRequest = 0L;
                        Iterator iterator = new ArrayList(CustomerApi.pendingCallbacks).iterator();
                        CustomerApi.pendingCallbacks.clear();

                        while(iterator.hasNext()) {
                           final CustomerApi.CustomerListCallback pendingListener = (CustomerApi.CustomerListCallback)iterator.next();
                           (new Thread(new Runnable() {
                              @Override
                              public void run() {
                                 try {
                                    pendingListener.onFailure(new Exception(""));
                                 } catch (Exception ex) {
                                    ex.printStackTrace();
                                 }

                              }
                           })).run();
                        }

                        return;
                     }

                     // Reached for any status other than 1 and -1, and for status 1 without a data
                     // array; listeners receive the raw status, msg and errorCode.
                     if (CustomerApi.customers == null) {
                        CustomerApi.customers = new ArrayList();
                     } else {
                        CustomerApi.customers.clear();
                     }

                     CustomerApi.customerListRequest = 0L;
                     Iterator iterator = new ArrayList(CustomerApi.pendingCallbacks).iterator();
                     CustomerApi.pendingCallbacks.clear();

                     while(iterator.hasNext()) {
                        final CustomerApi.CustomerListCallback pendingListener = (CustomerApi.CustomerListCallback)iterator.next();
                        (new Thread(new Runnable() {
                           @Override
                           public void run() {
                              try {
                                 pendingListener.onServerError(status, msg, errorCode);
                              } catch (Exception ex) {
                                 ex.printStackTrace();
                              }

                           }
                        })).run();
                     }
                  } catch (final Exception e) {
                     // Unparsable JSON, or any other exception thrown while handling the reply,
                     // lands here and is passed to every queued listener through onFailure.
                     if (CustomerApi.customers == null) {
                        CustomerApi.customers = new ArrayList();
                     } else {
                        CustomerApi.customers.clear();
                     }

                     CustomerApi.customerListRequest = 0L;
                     Iterator iterator = new ArrayList(CustomerApi.pendingCallbacks).iterator();
                     CustomerApi.pendingCallbacks.clear();

                     while(iterator.hasNext()) {
                        final CustomerApi.CustomerListCallback pendingListener = (CustomerApi.CustomerListCallback)iterator.next();
                        (new Thread(new Runnable() {
                           @Override
                           public void run() {
                              try {
                                 pendingListener.onFailure(e);
                              } catch (Exception ex) {
                                 ex.printStackTrace();
                              }

                           }
                        })).run();
                     }
                  }

               }

               @Override
               public void onFailure(final Exception e) {
                  // Transport failure reported by HttpClient: the cache is emptied and the same
                  // exception is handed to all queued listeners.
                  if (CustomerApi.customers == null) {
                     CustomerApi.customers = new ArrayList();
                  } else {
                     CustomerApi.customers.clear();
                  }

                  CustomerApi.customerListRequest = 0L;
                  Iterator iterator = new ArrayList(CustomerApi.pendingCallbacks).iterator();
                  CustomerApi.pendingCallbacks.clear();

                  while(iterator.hasNext()) {
                     final CustomerApi.CustomerListCallback pendingListener = (CustomerApi.CustomerListCallback)iterator.next();
                     (new Thread(new Runnable() {
                        @Override
                        public void run() {
                           try {
                              pendingListener.onFailure(e);
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }

                        }
                     })).run();
                  }
               }
            });
         }

      }
   }

   /**
    * Base callback with empty bodies, so a subclass overrides only the outcomes it cares about.
    */
   public static class CustomerListCallback {
      public void onSuccess(ArrayList<CustomerApi.Customer> customers) {
      }

      public void onFailure(Exception e) {
      }

      public void onServerError(int status, String msg, String errorCode) {
      }
   }

   public static class Customer {
      public int id = 0;
      public String name = "";
      public String logo = "";

      public Customer() {
      }

      /**
       * A null object keeps id 0 and an empty name. A present object that lacks name gets "-"
       * instead.
       */
      public Customer(JSONObject json) {
         if (json != null) {
            this.id = json.optInt("id", 0);
            this.name = json.optString("name", "-");
            this.logo = json.optString("logo", "");
         }

      }
   }
}
