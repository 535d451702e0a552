/*
 * Talks to the app's login API over HTTP POST for password, QR and user-id logins, password reset,
 * logout and a permissions fetch, all sent to one endpoint with api=Login and a different action.
 * The three logins and the password reset each keep their pending handle in a static field, cancel
 * an earlier request of the same kind before posting, and clear the handle when an answer arrives.
 * Each JSON response is judged by its status field: 1 is success, -1 (also used when status is
 * missing) is reported as an exception with an empty message, and any other value goes to
 * onServerError. Session state (user level, name, token, logged-in flag and permissions) lives in
 * static fields shared by every caller and is cleared by reset.
 */
package app.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.http.HttpCallback;
import app.http.HttpClient;
import app.ticketcheck.AppContext;
import app.ticketcheck.TicketPrefs;

import org.json.JSONObject;

/**
 * All members are static, so there is one shared session, not one per instance.
 */
public class LoginManager extends ApiBase {
	/**
	 * The listener base classes have empty method bodies, so a caller subclasses and overrides
	 * only the outcomes it needs; for each request that finishes, one of the three methods is
	 * called, on the thread that delivered the HTTP callback.
	 */
	public static class LoginListener {
		public void onSuccess(int userId, int lastCustomerId) { };
		public void onServerError(int status, String msg, String errorCode) { };
		public void onException(Exception e) { };
	};
	
	/**
	 * Same callback shape as LoginListener, used by loginWithQr.
	 */
	public static class QrLoginListener {
		public void onSuccess(int userId, int lastCustomerId) { };
		public void onServerError(int status, String msg, String errorCode) { };
		public void onException(Exception e) { };
	};
	
	/**
	 * onSuccess also carries the level, the customer name text and two flags from the response
	 * data; missing flags arrive as false and a missing name as an empty string.
	 */
	public static class UserIdLoginListener {
		public void onSuccess(int userId, int lastCustomerId, int userLevel, String userNameText, boolean forceNewCustomerId, boolean canAppUserChangeOwnData) { };
		public void onServerError(int status, String msg, String errorCode) { };
		public void onException(Exception e) { };
	};
	
	public static class LogoutListener {
		public void onSuccess() { };
		public void onServerError(int status, String msg, String errorCode) { };
		public void onException(Exception e) { };
	};

	/**
	 * onSuccess takes no arguments, because only status 1 is read for a reset.
	 */
	public static class ResetPasswordCallback {
		public void onSuccess() { };
		public void onServerError(int status, String msg, String errorCode) { };
		public void onException(Exception e) { };
	};
	
	// handles of pending requests, 0 when no request is running
	private static long loginHandle;
	/**
	 * Each handle is 0 when no request of that kind is outstanding, and the cancel methods and the
	 * start of each request test for that.
	 */
	private static long qrLoginHandle;
	private static long userIdLoginHandle;
	private static long resetPasswordHandle;
	/**
	 * fetchPermissions tests this handle with HttpClient.isPending instead of comparing it with 0.
	 */
	private static long permissionsHandle;
	
	/**
	 * Only setToken and reset change the token; no request in this class sends it.
	 */
	private static String token = "";
	/**
	 * Written by a successful user-id login and by every permissions answer; failed permission
	 * fetches set it back to 0.
	 */
	private static int userLevel;
	/**
	 * Only setLoggedIn sets this to true; user-id login outcomes and reset set it to false.
	 */
	private static boolean loggedIn;
	
	/**
	 * Filled from userNameText in the permissions answer, not from the customerName of the user-id
	 * login.
	 */
	private static String userName = "";
	
	/**
	 * Null until the first permissions answer or failure. After that it is cleared and refilled in
	 * place, so every listener holds this same list object.
	 */
	private static ArrayList<Permission> permissions;
	
	public static void setLoggedIn(boolean loggedIn) {
		LoginManager.loggedIn = loggedIn;
	}

	public static void setToken(String token) {
		LoginManager.token = token;
	}
	
	/**
	 * Posts the user name and password with the stored unique id; an earlier login still pending
	 * is cancelled through HttpClient first, so at most one login handle is kept.
	 */
	public static void login(String user, String pass, final LoginListener listener) {
		if (loginHandle != 0) {
			HttpClient.cancel(loginHandle);
			loginHandle = 0;
		}
		
		Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put("api", "Login");
    	parameters.put("action", "tryLogin");
		parameters.put("u", user);
		parameters.put("p", pass);
		parameters.put("uniqid", "" + TicketPrefs.getUniqueId());

		// cid is added only when an override customer id is set, and the value sent is the last
		// customer id from prefs, not the override.
		int overrideCustomerId =  AppContext.getInstance().getOverrideCustomerId();
		if (overrideCustomerId != 0) {
			parameters.put("cid", "" + TicketPrefs.getLastCustomerId());
		}
		if (loginHandle == 0) {
			loginHandle = HttpClient.post("https://api.example/ticketmanager/api/app.php", parameters, new HttpCallback() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject root = new JSONObject(response);
						// A missing or non-numeric status reads as -1, the same as an explicit -1,
						// so both end in onException with an empty message.
						final int status = root.optInt("status", -1);
						final String msg = root.optString("msg", "");
						final String errorCode = root.optString("errorCode", "");
						if (status == 1) {
							JSONObject data = root.optJSONObject("data");
							if(data != null) {
								final int uid = data.optInt("uid", 0);
								final int cid = data.optInt("cid", 0);
								// Both ids must be non-zero. Status 1 with no data object, uid 0
								// or cid 0 falls through to onServerError with status 1. Example:
								// {"status":1,"data":{"uid":5}} gives cid 0 and reports
								// onServerError(1, msg, errorCode).
								if(uid != 0 && cid != 0) {
									// Cleared before the listener runs. If it were cleared
									// afterwards, a login started from inside the listener would
									// have its new handle overwritten with 0.
									loginHandle = 0;
									
									// run() is called directly, not start(), so the listener
									// executes on the current callback thread, and onResponse
									// returns only after it.
									Thread fetchThread = new Thread(new Runnable() {
										@Override
										public void run() {
											// The inner catch keeps a listener exception from
											// reaching the outer catch, which would otherwise call
											// the same listener a second time through onException.
											try {
												listener.onSuccess(uid, cid);
											} catch(Exception e) {
												e.printStackTrace();
											}
										}
									});
									fetchThread.run();
									
									return;
								}
							}
						} else if(status == -1) {
							loginHandle = 0;
							Thread fetchThread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										listener.onException(new Exception(""));
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
							});
							fetchThread.run();
							
							return;
						}
						
						loginHandle = 0;
						
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onServerError(status, msg, errorCode);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
					} catch (final Exception e) {
						loginHandle = 0;
						
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onException(e);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
					}
				}
				@Override
				public void onError(final Exception e) {
					loginHandle = 0;
					
					Thread fetchThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								listener.onException(e);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
					fetchThread.run();
				}
			});
		}
	}
	
	/**
	 * Follows the same flow as login, but sends the scanned QR payload instead of a user name and
	 * password.
	 */
	public static void loginWithQr(String qrData, final QrLoginListener listener) {
		if (qrLoginHandle != 0) {
			HttpClient.cancel(qrLoginHandle);
			qrLoginHandle = 0;
		}
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("api", "Login");
		parameters.put("action", "tryLoginQr");
		parameters.put("qrData", qrData);
		parameters.put("uniqid", "" + TicketPrefs.getUniqueId());

		int overrideCustomerId =  AppContext.getInstance().getOverrideCustomerId();
    	if (overrideCustomerId != 0) {
			parameters.put("cid", "" + TicketPrefs.getLastCustomerId());
    	}
		if (qrLoginHandle == 0) {
			qrLoginHandle = HttpClient.post("https://api.example/ticketmanager/api/app.php", parameters, new HttpCallback() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject root = new JSONObject(response);
						final int status = root.optInt("status", -1);
						final String msg = root.optString("msg", "");
						final String errorCode = root.optString("errorCode", "");
						if (status == 1) {
							JSONObject data = root.optJSONObject("data");
							if(data != null) {
								final int uid = data.optInt("uid", 0);
								final int cid = data.optInt("cid", 0);
								// Same acceptance rule as login: both ids must be non-zero,
								// otherwise the response goes to onServerError with status 1.
								if(uid != 0 && cid != 0) {
									qrLoginHandle = 0;
									
									Thread fetchThread = new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												listener.onSuccess(uid, cid);
											} catch(Exception e) {
												e.printStackTrace();
											}
										}
									});
									fetchThread.run();
									
									return;
								}
							}
						} else if(status == -1) {
							qrLoginHandle = 0;
							Thread fetchThread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										listener.onException(new Exception(""));
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
							});
							fetchThread.run();
							
							return;
						}
						
						qrLoginHandle = 0;
						
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onServerError(status, msg, errorCode);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
					} catch (final Exception e) {
						qrLoginHandle = 0;
						
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onException(e);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
					}
				}
				@Override
				public void onError(final Exception e) {
					qrLoginHandle = 0;
					
					Thread fetchThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								listener.onException(e);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
					fetchThread.run();
				}
			});
		}
	}
	
	/**
	 * Logs in with known user and customer ids; unlike the other logins, cid is always sent here.
	 */
	public static void loginWithUserId(final int uid, final int cid, final UserIdLoginListener listener) {
		if (userIdLoginHandle != 0) {
			HttpClient.cancel(userIdLoginHandle);
			userIdLoginHandle = 0;
		}
		
		Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put("api", "Login");
    	parameters.put("action", "tryLoginUserId");
		parameters.put("uid", "" + uid);
		parameters.put("uniqid", "" + TicketPrefs.getUniqueId());
		parameters.put("cid", "" + cid);
    	
		if (userIdLoginHandle == 0) {
			userIdLoginHandle = HttpClient.post("https://api.example/ticketmanager/api/app.php", parameters, new HttpCallback() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject root = new JSONObject(response);
						final int status = root.optInt("status", -1);
						final String msg = root.optString("msg", "");
						final String errorCode = root.optString("errorCode", "");
						if (status == 1) {
							JSONObject data = root.optJSONObject("data");
							if(data != null) {
								// These shadow the method's uid and cid, so the listener receives
								// the ids the server returns. Missing fields default to -1 here,
								// not 0, so 0 counts as valid. Example:
								// {"uid":0,"level":2,"cid":7} succeeds with uid 0, while a missing
								// level sends the response to onServerError with status 1.
								final int uid = data.optInt("uid", -1);
								final int level = data.optInt("level", -1);
								final int cid = data.optInt("cid", -1);

								final String customerName = data.optString("customerName", "");
								final boolean forceNewCustomerId = data.optBoolean("forceNewCustomerId", false);
								final boolean canAppUserChangeOwnData = data.optBoolean("canAppUserChangeOwnData", false);

								if(uid != -1 && level != -1 && cid != -1) {
									// userLevel is stored before the listener runs, so
									// getUserLevel already returns it inside onSuccess. loggedIn
									// is set to false on this outcome and on every other one
									// below.
									userLevel = level;
									userIdLoginHandle = 0;
									loggedIn = false;
									
									Thread fetchThread = new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												listener.onSuccess(uid, cid, level, customerName, forceNewCustomerId, canAppUserChangeOwnData);
											} catch(Exception e) {
												e.printStackTrace();
											}
										}
									});
									fetchThread.run();
									
									return;
								}
							}
						} else if(status == -1) {
							userIdLoginHandle = 0;
							loggedIn = false;
							Thread fetchThread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										listener.onException(new Exception(""));
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
							});
							fetchThread.run();
							
							return;
						}
						
						userIdLoginHandle = 0;
						loggedIn = false;
						
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onServerError(status, msg, errorCode);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
					} catch (final Exception e) {
						userIdLoginHandle = 0;
						loggedIn = false;
						
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onException(e);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
					}
				}
				@Override
				public void onError(final Exception e) {
					userIdLoginHandle = 0;
					loggedIn = false;
					
					Thread fetchThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								listener.onException(e);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
					fetchThread.run();
				}
			});
		}
	}
	
	/**
	 * Asks the server to reset the user's password. No data object is read, so status 1 alone
	 * means success, and unlike login no unique id is sent.
	 */
	public static void resetPassword(String user, final ResetPasswordCallback listener) {
		if (resetPasswordHandle != 0) {
			HttpClient.cancel(resetPasswordHandle);
			resetPasswordHandle = 0;
		}
		
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("api", "Login");
        parameters.put("action", "tryResetPassword");
        // Concatenating with "" turns a null user into the text null instead of putting a null
        // value in the map.
        parameters.put("u", "" + user);
        int overrideCustomerId =  AppContext.getInstance().getOverrideCustomerId();
    	if (overrideCustomerId != 0) {
			parameters.put("cid", "" + TicketPrefs.getLastCustomerId());
    	}
		if (resetPasswordHandle == 0) {
			resetPasswordHandle = HttpClient.post("https://api.example/ticketmanager/api/app.php", parameters, new HttpCallback() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject root = new JSONObject(response);
						final int status = root.optInt("status", -1);
						final String msg = root.optString("msg", "");
						final String errorCode = root.optString("errorCode", "");
						if (status == 1) {
							resetPasswordHandle = 0;

							Thread fetchThread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										listener.onSuccess();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							fetchThread.run();

							return;
						} else if(status == -1) {
							resetPasswordHandle = 0;
							Thread fetchThread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										listener.onException(new Exception(""));
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
							});
							fetchThread.run();
							
							return;
						}
						
						resetPasswordHandle = 0;
						
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onServerError(status, msg, errorCode);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
					} catch (final Exception e) {
						resetPasswordHandle = 0;
						
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onException(e);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
					}
				}
				@Override
				public void onError(final Exception e) {
					resetPasswordHandle = 0;
					
					Thread fetchThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								listener.onException(e);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
					fetchThread.run();
				}
			});
		}
	}
	
	/**
	 * Listeners waiting for the single permissions request; fetchPermissions appends to it, and
	 * each answer path drains the whole list.
	 */
	private static ArrayList<PermissionsListener> permissionsListeners = new ArrayList<PermissionsListener>();
	
	/**
	 * Cancelling leaves permissionsListeners as it is, so listeners already queued are drained by
	 * whichever permissions answer next reaches a callback.
	 */
	public static void cancelPermissions() {
		if (permissionsHandle != 0) {
			HttpClient.cancel(permissionsHandle);
			permissionsHandle = 0;
		}
	}
	
	/**
	 * Each cancel method does nothing when its handle is already 0.
	 */
	public static void cancelLogin() {
		if (loginHandle != 0) {
			HttpClient.cancel(loginHandle);
			loginHandle = 0;
		}
	}
	
	public static void cancelQrLogin() {
		if (qrLoginHandle != 0) {
			HttpClient.cancel(qrLoginHandle);
			qrLoginHandle = 0;
		}
	}
	
	public static void cancelUserIdLogin() {
		if (userIdLoginHandle != 0) {
			HttpClient.cancel(userIdLoginHandle);
			userIdLoginHandle = 0;
		}
	}

	public static void cancelResetPassword() {
		if (resetPasswordHandle != 0) {
			HttpClient.cancel(resetPasswordHandle);
			resetPasswordHandle = 0;
		}
	}

	public static class PermissionsListener {
		public void onPermissionsLoaded(ArrayList<Permission> permissions, int level, String userNameText) { };
		public void onServerError(int status, String msg, String errorCode) { };
		public void onException(Exception e) { };
	};
	
	/**
	 * One named permission flag from the server; name starts empty and granted starts false.
	 */
	public static class Permission {
		public String name = "";
		public boolean granted = false;
	};
	
	public static boolean isLoggedIn() {
		return loggedIn;
	}
	
	public static String getToken() {
		return token;
	}
	
	/**
	 * Uses the cached list when one is available; see fetchPermissions for the rules.
	 */
	public static void requestPermissions(PermissionsListener listener) {
		fetchPermissions(listener, false);
	}
	
    /**
     * Concurrent callers share one request; the queue is emptied before its listeners are answered,
     * each once, so a listener may fetch again.
     */
    public static void fetchPermissions(PermissionsListener listener, boolean forceRefresh) {
    	// With forceRefresh the cache is skipped, but a request already pending is still joined
    	// and no second request is posted.
    	if(!forceRefresh) {
	    	// if permissions have been fetched already return them
	    	if(permissions != null && !permissions.isEmpty() && !HttpClient.isPending(permissionsHandle)) {
	    		listener.onPermissionsLoaded(permissions, userLevel, userName);
	    		return;
	    	}
    	}
    	
    	// The listener is queued before the post, so the drain in the callback reaches it too.
    	permissionsListeners.add(listener);
    	
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("api", "Login");
        parameters.put("action", "getPermissions");
        // The user and customer ids are read from prefs at call time; a request already pending
        // keeps the ids it was posted with.
        parameters.put("uid", "" + TicketPrefs.getUserId());
        parameters.put("cid", "" + TicketPrefs.getLastCustomerId());
		// Only a caller that finds no pending request posts; later callers wait in the queue.
		// Example: two calls before any answer give one request and two onPermissionsLoaded calls.
		if (!HttpClient.isPending(permissionsHandle)) {
			permissionsHandle = HttpClient.post("https://api.example/ticketmanager/api/app.php", parameters, new HttpCallback() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject root = new JSONObject(response);
						final int status = root.optInt("status", -1);
						final String msg = root.optString("msg", "");
						final String errorCode = root.optString("errorCode", "");
						if (status == 1) {
							JSONObject data = root.optJSONObject("data");
							if(data != null) {
								// If data has no permissions object, permissionsJson is null, its
								// keys() throws, and the catch below reports onException to every
								// queued listener.
								JSONObject permissionsJson = data.optJSONObject("permissions");
								
								// level defaults to 0 and userNameText to an empty string when
								// they are absent.
								userLevel = data.optInt("level", 0);
								userName = data.optString("userNameText", "");
								
								// The list is refilled in place, so a listener still holding it
								// from an earlier answer sees the new content.
								if (permissions == null) {
									permissions = new ArrayList<Permission>();
								} else {
									permissions.clear();
								}
								
								Iterator<String> iterator = permissionsJson.keys();
								while (iterator.hasNext()) {
						            String key = iterator.next();
						            
									Permission permission = new Permission();
									permission.name = key;
									// optBoolean turns a value it cannot read as a boolean into
									// false, so such a permission counts as denied.
									permission.granted = permissionsJson.optBoolean(key, false);
						            
						            permissions.add(permission);
						        }
								
								// Cleared before the listeners run, so one that fetches again is
								// not treated as joining this finished request.
								permissionsHandle = 0;

								// Iterating a copy keeps a re-entrant fetchPermissions from adding
								// to the list during the loop, which would throw
								// ConcurrentModificationException.
								ArrayList<PermissionsListener> queued = new ArrayList<PermissionsListener>(permissionsListeners);
								permissionsListeners.clear();
								for (final PermissionsListener listener : queued) {
									Thread fetchThread = new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												// Every listener receives the same shared list
												// object, which later fetches and reset change in
												// place.
												listener.onPermissionsLoaded(permissions, userLevel, userName);
											} catch(Exception e) {
												e.printStackTrace();
											}
										}
									});
									fetchThread.run();
								}
								
								return;
							}
						} else if(status == -1) {
							// Each failure path empties the permissions and resets level and name.
							// hasPermission against this list then returns false for every name,
							// and the next non-forced call fetches again.
							if (permissions == null) {
								permissions = new ArrayList<Permission>();
							} else {
								permissions.clear();
							}
							
							userLevel = 0;
							userName = "";
							permissionsHandle = 0;

							ArrayList<PermissionsListener> queued = new ArrayList<PermissionsListener>(permissionsListeners);
							permissionsListeners.clear();
							for (final PermissionsListener listener : queued) {
								Thread fetchThread = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											listener.onException(new Exception(""));
										} catch(Exception e) {
											e.printStackTrace();
										}
									}
								});
								fetchThread.run();
							}
							
							return;
						}
						
						// Reached for any status other than 1 and -1, and for status 1 without a
						// data object.
						if (permissions == null) {
							permissions = new ArrayList<Permission>();
						} else {
							permissions.clear();
						}
						
						userLevel = 0;
						userName = "";
						permissionsHandle = 0;

						ArrayList<PermissionsListener> queued = new ArrayList<PermissionsListener>(permissionsListeners);
						permissionsListeners.clear();
						for (final PermissionsListener listener : queued) {
							Thread fetchThread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										listener.onServerError(status, msg, errorCode);
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
							});
							fetchThread.run();
						}
					} catch (final Exception e) {
						if (permissions == null) {
							permissions = new ArrayList<Permission>();
						} else {
							permissions.clear();
						}
						
						userLevel = 0;
						userName = "";
						permissionsHandle = 0;

						ArrayList<PermissionsListener> queued = new ArrayList<PermissionsListener>(permissionsListeners);
						permissionsListeners.clear();
						for (final PermissionsListener listener : queued) {
							Thread fetchThread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										listener.onException(e);
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
							});
							fetchThread.run();
						}
					}
				}
				@Override
				public void onError(final Exception e) {
					if (permissions == null) {
						permissions = new ArrayList<Permission>();
					} else {
						permissions.clear();
					}
					
					userLevel = 0;
					userName = "";
					permissionsHandle = 0;

					ArrayList<PermissionsListener> queued = new ArrayList<PermissionsListener>(permissionsListeners);
					permissionsListeners.clear();
					for (final PermissionsListener listener : queued) {
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onException(e);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
					}
				}
			});
		}
	}
    
    public static int getUserLevel() {
    	return userLevel;
    }

	public static String getUserName() {
		return userName;
	}
    
    /**
     * Returns the flag of the first entry whose name matches. A name not in the list gives false,
     * the same as a denied one, and a null list throws NullPointerException.
     */
    public static boolean hasPermission(String name, ArrayList<Permission> permissions) {
    	for (Permission permission : permissions) {
    		if(permission.name.equals(name)) {
    			return permission.granted;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Unlike the other requests, logout keeps no handle, so it cannot be cancelled and repeated
     * calls each post. It changes no local state; reset clears that.
     */
    public static void logout(final LogoutListener listener) {
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put("api", "Login");
    	parameters.put("action", "logout");
    	// The ids are read from prefs, so a call after reset sends uid 0, because reset stores
    	// user id 0.
    	parameters.put("uid", "" + TicketPrefs.getUserId());
    	parameters.put("uniqid", "" + TicketPrefs.getUniqueId());
    	parameters.put("cid", "" + TicketPrefs.getLastCustomerId());
    	HttpClient.post("https://api.example/ticketmanager/api/app.php", parameters, new HttpCallback() {
			@Override
			public void onError(final Exception e) {
				Thread fetchThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							listener.onException(e);
						} catch(Exception e1) {
							e1.printStackTrace();
						}
					}
				});
				fetchThread.run();
			}
			@Override
			public void onResponse(String response) {
				try {
					JSONObject root = new JSONObject(response);
					final int status = root.optInt("status", -1);
					final String msg = root.optString("msg", "");
					final String errorCode = root.optString("errorCode", "");
					if(status == 1) {
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onSuccess();
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
						
						return;
					} else if(status == -1) {
						Thread fetchThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									listener.onException(new Exception(""));
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						});
						fetchThread.run();
						
						return;
					}
					
					Thread fetchThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								listener.onServerError(status, msg, errorCode);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
					fetchThread.run();
				} catch(final Exception e) {
					Thread fetchThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								listener.onException(e);
							} catch(Exception e1) {
								e1.printStackTrace();
							}
						}
					});
					fetchThread.run();
				}
			}
    	});
    }
    
    /**
     * Clears the session fields and the stored user id. permissions is emptied, not set to null,
     * so listeners holding the list see it empty and the next fetch posts again. Pending requests
     * and queued permission listeners are left as they are.
     */
    public static void reset() {
    	userLevel = 0;
    	token = "";
    	userName = "";
    	loggedIn = false;
    	if (permissions != null) {
    		permissions.clear();
    	}
		TicketPrefs.setUserId(0);
    }
}
