/*
 * Wraps four user actions against the server: loading one user, loading the user list, loading a
 * user's QR code image and saving a user. Each call posts a parameter map built from TicketPrefs
 * values plus its own fields and keeps the returned handle in its own static field. A call is
 * skipped while that handle is still pending. On every completion path the handle is reset to 0
 * before exactly one method of the caller's callback is invoked. UserData parses a user record
 * including its permission map, and hasPermission answers permission checks against it.
 */
package app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ticketcheck.TicketPrefs;
import app.http.HttpCallback;
import app.http.HttpClient;

public class UserApi extends ApiBase {
   /**
    * Handle of the running getUserData post, 0 when none. There is one field per action, so
    * different actions do not block each other, but two calls of the same action do.
    */
   private static long userDataRequest;
   private static long userListRequest;
   private static long saveUserRequest;
   private static long qrCodeRequest;

   /**
    * Cancels only when a handle is held, and clears it so the field no longer names the cancelled
    * request.
    */
   public static void cancelUserDataRequest() {
      if (userDataRequest != 0L) {
         HttpClient.cancel(userDataRequest);
         userDataRequest = 0L;
      }

   }

   /**
    * Same pattern as cancelUserDataRequest, applied to the list request.
    */
   public static void cancelUserListRequest() {
      if (userListRequest != 0L) {
         HttpClient.cancel(userListRequest);
         userListRequest = 0L;
      }

   }

   /**
    * Same pattern as cancelUserDataRequest, applied to the QR code request.
    */
   public static void cancelQrCodeRequest() {
      if (qrCodeRequest != 0L) {
         HttpClient.cancel(qrCodeRequest);
         qrCodeRequest = 0L;
      }

   }

   /**
    * The params map is built on every call. If a getUserData post is already running, this call
    * returns without posting and its callback is never invoked.
    */
   public static void fetchUserData(int userId, final UserApi.UserDataCallback callback) {
      Map<String, String> params = new HashMap();
      params.put("api", "AppUser");
      params.put("action", "getUserData");
      // cid, uid and uniqid come from TicketPrefs and are sent with each action in this class;
      // userId names the user being asked about.
      params.put("cid", "" + TicketPrefs.getLastCustomerId());
      params.put("uid", "" + TicketPrefs.getUserId());
      params.put("uniqid", "" + TicketPrefs.getUniqueId());
      params.put("userId", "" + userId);
      if (!HttpClient.isPending(userDataRequest)) {
         userDataRequest = HttpClient.post("https://tickets.example/ticketmanager/api/app.php", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
               try {
                  JSONObject json = new JSONObject(result);
                  // A missing or non-numeric status defaults to -1, which is reported through
                  // onFailure rather than onServerError.
                  final int status = json.optInt("status", -1);
                  final String msg = json.optString("msg", "");
                  final String errorCode = json.optString("errorCode", "");
                  if (status == 1) {
                     JSONObject dataJson = json.optJSONObject("data");
                     // A status of 1 without a data object skips this return and ends in
                     // onServerError with status 1.
                     if (dataJson != null) {
                        final UserApi.UserData data = new UserApi.UserData(dataJson);
                        // Cleared before the callback runs, so the field already reads 0 if the
                        // callback starts another fetch.
                        UserApi.userDataRequest = 0L;
                        (new Thread(new Runnable() {
                           @Override
                           public void run() {
                              try {
                                 // An exception from the callback is printed and swallowed here,
                                 // so it never reaches the outer catch and cannot trigger a second
                                 // callback.
                                 callback.onSuccess(data);
                              } catch (Exception ex) {
                                 ex.printStackTrace();
                              }

                           }
                        })).run();
                        return;
                     }
                  } else if (status == -1) {
                     UserApi.userDataRequest = 0L;
                     final Exception e = new Exception("");
                     (new Thread(new Runnable() {
                        @Override
                        public void run() {
                           try {
                              callback.onFailure(e);
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }

                        }
                     })).run();
                     return;
                  }

                  // Any status other than 1 and -1, or status 1 without a data object, reaches
                  // here.
                  UserApi.userDataRequest = 0L;
                  (new Thread(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           callback.onServerError(status, msg, errorCode);
                        } catch (Exception ex) {
                           ex.printStackTrace();
                        }

                     }
                  })).run();
               } catch (final Exception e) {
                  // A malformed body makes the JSONObject constructor throw; that exception, or
                  // any other raised while parsing, goes to onFailure.
                  UserApi.userDataRequest = 0L;
                  (new Thread(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           callback.onFailure(e);
                        } catch (Exception ex) {
                           ex.printStackTrace();
                        }

                     }
                  })).run();
               }

            }

            @Override
            public void onFailure(final Exception e) {
               // Transport error from HttpClient, passed to the callback unchanged.
               UserApi.userDataRequest = 0L;
               (new Thread(new Runnable() {
                  @Override
                  public void run() {
                     try {
                        callback.onFailure(e);
                     } catch (Exception ex) {
                        ex.printStackTrace();
                     }

                  }
               })).run();
            }
         });
      }

   }

   /**
    * Works like fetchUserData but sends no userId; the reply's data must be an array of user
    * objects.
    */
   public static void fetchUserList(final UserApi.UserListCallback callback) {
      Map<String, String> params = new HashMap();
      params.put("api", "AppUser");
      params.put("action", "getUserList");
      params.put("cid", "" + TicketPrefs.getLastCustomerId());
      params.put("uid", "" + TicketPrefs.getUserId());
      params.put("uniqid", "" + TicketPrefs.getUniqueId());
      // Same single-request guard as fetchUserData: a second call while one is pending gets no
      // callback.
      if (!HttpClient.isPending(userListRequest)) {
         userListRequest = HttpClient.post("https://tickets.example/ticketmanager/api/app.php", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
               try {
                  JSONObject json = new JSONObject(result);
                  final int status = json.optInt("status", -1);
                  final String msg = json.optString("msg", "");
                  final String errorCode = json.optString("errorCode", "");
                  if (status == 1) {
                     JSONArray dataJson = json.optJSONArray("data");
                     if (dataJson != null) {
                        final ArrayList<UserApi.UserData> data = new ArrayList();

                        // Users keep the array's order. A null element becomes a UserData with
                        // defaults, including level 1.
                        for(int i = 0; i < dataJson.length(); ++i) {
                           JSONObject itemJson = dataJson.optJSONObject(i);
                           UserApi.UserData item = new UserApi.UserData(itemJson);
                           data.add(item);
                        }

                        UserApi.userListRequest = 0L;
                        (new Thread(new Runnable() {
                           @Override
                           public void run() {
                              try {
                                 callback.onSuccess(data);
                              } catch (Exception ex) {
                                 ex.printStackTrace();
                              }

                           }
                        })).run();
                        return;
                     }
                  } else if (status == -1) {
                     UserApi.userListRequest = 0L;
                     final Exception e = new Exception("");
                     (new Thread(new Runnable() {
                        @Override
                        public void run() {
                           try {
                              callback.onFailure(e);
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }

                        }
                     })).run();
                     return;
                  }

                  // Reached for any status other than 1 and -1, and for status 1 when data is not
                  // an array.
                  UserApi.userListRequest = 0L;
                  (new Thread(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           callback.onServerError(status, msg, errorCode);
                        } catch (Exception ex) {
                           ex.printStackTrace();
                        }

                     }
                  })).run();
               } catch (final Exception e) {
                  UserApi.userListRequest = 0L;
                  (new Thread(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           callback.onFailure(e);
                        } catch (Exception ex) {
                           ex.printStackTrace();
                        }

                     }
                  })).run();
               }

            }

            @Override
            public void onFailure(final Exception e) {
               // Transport error passed through unchanged.
               UserApi.userListRequest = 0L;
               (new Thread(new Runnable() {
                  @Override
                  public void run() {
                     try {
                        callback.onFailure(e);
                     } catch (Exception ex) {
                        ex.printStackTrace();
                     }

                  }
               })).run();
            }
         });
      }

   }

   /**
    * The reply is not always JSON: a body starting with { is a status object, and any other
    * non-empty body is treated as Base64 image data.
    */
   public static void fetchQrCode(int userId, final UserApi.QrCodeCallback callback) {
      Map<String, String> params = new HashMap();
      params.put("api", "AppUser");
      params.put("action", "getUserQrCode");
      params.put("cid", "" + TicketPrefs.getLastCustomerId());
      params.put("uid", "" + TicketPrefs.getUserId());
      params.put("uniqid", "" + TicketPrefs.getUniqueId());
      params.put("userId", "" + userId);
      if (!HttpClient.isPending(qrCodeRequest)) {
         qrCodeRequest = HttpClient.post("https://tickets.example/ticketmanager/api/app.php", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
               try {
                  // An empty body would otherwise reach Base64 decoding; here it is reported
                  // through onFailure with an empty-message exception.
                  if (result.isEmpty()) {
                     final Exception e = new Exception("");
                     UserApi.qrCodeRequest = 0L;
                     (new Thread(new Runnable() {
                        @Override
                        public void run() {
                           try {
                              callback.onFailure(e);
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }

                        }
                     })).run();
                     return;
                  }

                  // A JSON answer reports an error, anything else is the Base64 encoded image
                  if (result.startsWith("{")) {
                     JSONObject json = new JSONObject(result);
                     final int status = json.optInt("status", -1);
                     final String msg = json.optString("msg", "");
                     final String errorCode = json.optString("errorCode", "");
                     // In this action only status 0 counts as a server error. Every other status
                     // in a JSON reply, including a missing one, becomes onFailure.
                     if (status == 0) {
                        UserApi.qrCodeRequest = 0L;
                        (new Thread(new Runnable() {
                           @Override
                           public void run() {
                              try {
                                 callback.onServerError(status, msg, errorCode);
                              } catch (Exception ex) {
                                 ex.printStackTrace();
                              }

                           }
                        })).run();
                        return;
                     }

                     UserApi.qrCodeRequest = 0L;
                     Exception e = new Exception("");
                     (new Thread(new Runnable() {
                        @Override
                        public void run() {
                           try {
                              callback.onFailure(e);
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }

                        }
                     })).run();
                     return;
                  }

                  try {
                     // Malformed input throws IllegalArgumentException and lands in the catch
                     // below.
                     byte[] imgData = Base64.decode(result, Base64.DEFAULT);
                     // decodeByteArray returns null when the bytes are not a decodable image, so
                     // onSuccess can receive a null bitmap.
                     final Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                     UserApi.qrCodeRequest = 0L;
                     (new Thread(new Runnable() {
                        @Override
                        public void run() {
                           try {
                              // The bitmap is handed to the callback straight after decoding.
                              callback.onSuccess(bmp);
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }

                        }
                     })).run();
                  } catch (Exception decodeError) {
                     // The decoding error itself is dropped; the callback gets a new exception
                     // with an empty message.
                     UserApi.qrCodeRequest = 0L;
                     (new Thread(new Runnable() {
                        @Override
                        public void run() {
                           try {
                              callback.onFailure(new Exception(""));
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }

                        }
                     })).run();
                  }
               } catch (final Exception e) {
                  // Mainly reached when a body starts with { but is not valid JSON and the
                  // JSONObject constructor throws.
                  UserApi.qrCodeRequest = 0L;
                  (new Thread(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           callback.onFailure(e);
                        } catch (Exception ex) {
                           ex.printStackTrace();
                        }

                     }
                  })).run();
               }

            }

            @Override
            public void onFailure(final Exception e) {
               // Transport error passed through unchanged.
               UserApi.qrCodeRequest = 0L;
               (new Thread(new Runnable() {
                  @Override
                  public void run() {
                     try {
                        callback.onFailure(e);
                     } catch (Exception ex) {
                        ex.printStackTrace();
                     }

                  }
               })).run();
            }
         });
      }

   }

   // Levels 2 and 99 are granted every permission
   public static boolean hasPermission(String name, UserApi.UserData user) {
      // Example: a level 1 user whose list holds (scan, true) gets true for scan and false for
      // edit, because a name absent from the list is denied. user must not be null.
      if (user.level != 2 && user.level != 99) {
         for(UserApi.UserData.AppPermission permission : user.appPermissions) {
            // The first entry with a matching name decides, so a later entry with the same name
            // has no effect.
            if (permission.name.equals(name)) {
               return permission.granted;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * A userId of 0, the UserData default, is sent as is. On success the reply's data field carries
    * the saved user's id, which must be positive for onSaved to be called.
    */
   public static void saveUser(UserData user, SaveUserCallback callback) {
      Map<String, String> params = new HashMap();
      params.put("api", "AppUser");
      params.put("action", "saveUserData");
      params.put("uniqid", "" + TicketPrefs.getUniqueId());
      params.put("cid", "" + TicketPrefs.getLastCustomerId());
      params.put("uid", "" + TicketPrefs.getUserId());
      params.put("userId", "" + user.id);
      params.put("name", user.name);
      params.put("username", user.username);
      params.put("email", user.email);
      params.put("password", user.password);
      params.put("level", "" + user.level);
      params.put("enabled", "" + (user.enabled ? 1 : 0));
      // Only granted permissions are sent, numbered without gaps. With (a, true), (b, false) and
      // (c, true), the map gets appPermissions[0]=a and appPermissions[1]=c, and b is left out.
      int index = 0;

      for(UserData.AppPermission permission : user.appPermissions) {
         if (permission.granted) {
            params.put("appPermissions[" + index + "]", permission.name);
            ++index;
         }
      }

      // A save requested while another is still pending is dropped without any callback.
      if (!HttpClient.isPending(saveUserRequest)) {
         saveUserRequest = HttpClient.post("https://tickets.example/ticketmanager/api/app.php", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
               try {
                  JSONObject json = new JSONObject(result);
                  final int status = json.optInt("status", -1);
                  final String msg = json.optString("msg", "");
                  final String errorCode = json.optString("errorCode", "");
                  if (status == 1) {
                     // Here data is a number, not an object. A status of 1 with data missing, 0 or
                     // negative falls through to onServerError.
                     final int id = json.optInt("data", 0);
                     if (id > 0) {
                        UserApi.saveUserRequest = 0L;
                        (new Thread(new Runnable() {
                           @Override
                           public void run() {
                              try {
                                 callback.onSaved(id);
                              } catch (Exception ex) {
                                 ex.printStackTrace();
                              }

                           }
                        })).run();
                        return;
                     }
                  } else if (status == -1) {
                     // A status of -1, sent or defaulted, is reported through onFailure with an
                     // empty-message exception.
                     UserApi.saveUserRequest = 0L;
                     Exception e = new Exception("");
                     (new Thread(new Runnable() {
                        @Override
                        public void run() {
                           try {
                              callback.onFailure(e);
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }

                        }
                     })).run();
                     return;
                  }

                  // Reached for any status other than 1 and -1, and for status 1 without a
                  // positive id.
                  UserApi.saveUserRequest = 0L;
                  (new Thread(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           callback.onServerError(status, msg, errorCode);
                        } catch (Exception ex) {
                           ex.printStackTrace();
                        }

                     }
                  })).run();
               } catch (final Exception e) {
                  // Parsing errors in the reply end here and go to onFailure.
                  UserApi.saveUserRequest = 0L;
                  (new Thread(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           callback.onFailure(e);
                        } catch (Exception ex) {
                           ex.printStackTrace();
                        }

                     }
                  })).run();
               }

            }

            @Override
            public void onFailure(final Exception e) {
               // Transport error passed through unchanged.
               UserApi.saveUserRequest = 0L;
               (new Thread(new Runnable() {
                  @Override
                  public void run() {
                     try {
                        callback.onFailure(e);
                     } catch (Exception ex) {
                        ex.printStackTrace();
                     }

                  }
               })).run();
            }
         });
      }

   }

   public static class QrCodeCallback {
      public void onSuccess(Bitmap bitmap) {
         throw null;
      }

      public void onFailure(Exception e) {
         throw null;
      }

      public void onServerError(int status, String msg, String errorCode) {
         throw null;
      }
   }

   public static class SaveUserCallback {
      public void onSaved(int userId) {
         throw null;
      }

      public void onFailure(Exception e) {
         throw null;
      }

      public void onServerError(int status, String msg, String errorCode) {
         throw null;
      }
   }

   public static class UserListCallback {
      public void onSuccess(ArrayList<UserApi.UserData> data) {
         throw null;
      }

      public void onFailure(Exception e) {
         throw null;
      }

      public void onServerError(int status, String msg, String errorCode) {
         throw null;
      }
   }

   public static class UserDataCallback {
      public void onSuccess(UserApi.UserData data) {
         throw null;
      }

      public void onFailure(Exception e) {
         throw null;
      }

      public void onServerError(int status, String msg, String errorCode) {
         throw null;
      }
   }

   /**
    * Mutable user record, used both for parsed replies and as the input to saveUser.
    */
   public static class UserData {
      public int id = 0;
      public String name = "";
      public String username = "";
      public String customerName = "";
      public String email = "";
      public String password = "";
      public int level = 0;
      public boolean enabled = true;
      public ArrayList<UserApi.UserData.AppPermission> appPermissions = new ArrayList();

      /**
       * A user built this way starts at level 1, enabled, with no permissions.
       */
      public UserData() {
         this.level = 1;
      }

      public UserData(JSONObject json) {
         this.level = 1;
         if (json != null) {
            this.id = json.optInt("id", 0);
            this.name = json.optString("name", "");
            this.username = json.optString("username", "");
            this.customerName = json.optString("customerName", "");
            this.email = json.optString("email", "");
            // A missing level falls back to 1. A missing enabled flag gives false here, whereas
            // the no-arg constructor starts a user as enabled.
            this.level = json.optInt("level", 1);
            this.enabled = json.optBoolean("enabled", false);
            // appPermissions is an object mapping names to booleans. When it is absent,
            // permissionsJson is null and keys() throws, which leaves the list empty.
            JSONObject permissionsJson = json.optJSONObject("appPermissions");

            try {
               Iterator it = permissionsJson.keys();

               while(it.hasNext()) {
                  String permissionName = (String)it.next();
                  // A value that optBoolean cannot read as a boolean counts as not granted.
                  boolean granted = permissionsJson.optBoolean(permissionName, false);
                  UserApi.UserData.AppPermission permission = new UserApi.UserData.AppPermission(permissionName, granted);
                  this.appPermissions.add(permission);
               }
            } catch (Exception ignored) {
               // appPermissions may be missing
            }
         }

      }

      /**
       * One permission name and whether it is granted; hasPermission scans a list of these, and
       * saveUser sends only the granted ones.
       */
      public static class AppPermission {
         public String name = "";
         public boolean granted = false;

         public AppPermission() {
         }

         public AppPermission(String name, boolean granted) {
            this.name = name;
            this.granted = granted;
         }
      }
   }
}
