/*
 * Requests combined statistics for one cid, uid and eid and turns the JSON reply into an overview,
 * two time series and per-scanner data. loadStatistics posts its parameters through HttpClient and
 * keeps the request id in a static field, so a second call is dropped while one is pending, and
 * cancelPending aborts it. The response handler reads the status, msg and errorCode envelope,
 * builds the value classes, clears the stored id and then calls one callback method. The value
 * classes fall back to 0 or empty strings for missing keys and null objects.
 */
package app.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpCallback;
import app.http.HttpClient;

public class StatisticsApi extends ApiBase {
	/**
	 * Id returned by HttpClient.post, or 0 when none is stored; shared by loadStatistics and
	 * cancelPending, and reset on every handler path before the callback runs.
	 */
	private static long pendingRequest = 0;
	/**
	 * All methods are empty, so a caller overrides only the outcomes it needs.
	 */
	public static class StatisticsCallback {
		public void onSuccess(StatisticsOverview overviewData, ArrayList<TimeSlot> visitorTimeData, ArrayList<TimeSlot> scanTimeData, ScannerInfo scannerInfo) {
		}
		public void onStatusError(int status, String message, String errorCode) {
		}
		public void onError(final Exception e) {
		}
	}

	public static class StatisticsOverview {
		public int total = 0;
		public int used = 0;
		public int in = 0;
		public int out = 0;

		public StatisticsOverview(JSONObject data) {
			// A null object leaves all four counters at 0.
			if(data == null) return;
			
			this.total = data.optInt("total", 0);
			this.used = data.optInt("used", 0);
			this.in = data.optInt("in", 0);
			this.out = data.optInt("out", 0);
		}
	}
	
	public static class ScannerInfo {
		public static class ScannerEntry {
			public ArrayList<Integer> counts = new ArrayList<Integer>();
			public int time = 0;
			public String timeString = "";

			public ScannerEntry() {
			}

			public ScannerEntry(JSONObject data) {
				if (data == null) return;

				// Each array element becomes one count; a non-numeric element such as an object is
				// stored as 0, so [3, {}, 5] gives counts 3, 0, 5.
				JSONArray scannerData = data.optJSONArray("scannerData");
				if (scannerData != null) {
					for (int c = 0; c < scannerData.length(); c++) {
						counts.add(scannerData.optInt(c, 0));
					}
				}

				this.time = data.optInt("time", 0);
				this.timeString = data.optString("timeString", "");
			}
		}

		public static class ScannerLegend {
			public int id = 0;
			public String name = "";
			public String color = "";

			public ScannerLegend() {
			}

			public ScannerLegend(JSONObject data) {
				if (data == null) return;

				this.id = data.optInt("id", 0);
				this.name = data.optString("name", "");
				this.color = data.optString("color", "");
			}
		}

		public ArrayList<ScannerEntry> scanners = new ArrayList<ScannerEntry>();
		public ArrayList<ScannerLegend> legends = new ArrayList<ScannerLegend>();

		public ScannerInfo(JSONObject data) {
			if(data == null) {
				return;
			}

			JSONArray scannerData = data.optJSONArray("scannerData");
			JSONArray scannerLegends = data.optJSONArray("scannerLegends");
			// The null check sits in the loop condition, so a missing array yields an empty list;
			// a non-object element yields a default ScannerEntry because its constructor returns
			// early on null.
			for(int c=0; scannerData != null && c < scannerData.length(); c++) {
				scanners.add(new ScannerEntry(scannerData.optJSONObject(c)));
			}
			for(int c=0; scannerLegends != null && c < scannerLegends.length(); c++) {
				legends.add(new ScannerLegend(scannerLegends.optJSONObject(c)));
			}

		}
	}

	public static class TimeSlot {
		public int visitorsIn = 0;
		public int visitorsOut = 0;
		public int time = 0;
		public String timeString = "";

		public TimeSlot() {
		}

		public TimeSlot(JSONObject data) {
			if(data == null) {
				return;
			}

			// The JSON keys are "in" and "out"; the same class holds both the visitor series and
			// the scan series.
			this.visitorsIn = data.optInt("in", 0);
			this.visitorsOut = data.optInt("out", 0);
			this.time = data.optInt("time", 0);
			this.timeString = data.optString("timeString", "");
		}
	}

	public static void cancelPending() {
		if(pendingRequest != 0) {
			// The id is cleared here as well, so the stored id no longer refers to the cancelled
			// request.
			HttpClient.cancel(pendingRequest);
			pendingRequest = 0;
		}
	}
	/**
	 * Ignored with no callback while a request is pending; nothing is returned, so cancelPending
	 * is the only way to abort.
	 */
	public static void loadStatistics(int cid, int uid, int eid, final StatisticsCallback callback) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("api", "Statistics");
		parameters.put("action", "getAllStatisticsData");
		parameters.put("cid", "" + cid);
		parameters.put("uid", "" + uid);
		parameters.put("eid", "" + eid);
		if(!HttpClient.isPending(pendingRequest)) {
			pendingRequest = HttpClient.post("https://tickets.example/api/app.php", parameters, new HttpCallback() {
				@Override
				public void onResponse(String response) {
					try {

						final JSONObject json = new JSONObject(response);

						// A missing status reads as -1 and takes the onError path.
						final int status = json.optInt("status", -1);
						final String message = json.optString("msg", "");
						final String errorCode = json.optString("errorCode", "");

						if (status == 1) {
							JSONObject data = json.optJSONObject("data");
							if(data == null) {
								// missing values
							} else {
								JSONObject overview = data.optJSONObject("overview");
								JSONArray visitorTimeData = data.optJSONArray("visitorTimeData");
								JSONArray scanTimeData = data.optJSONArray("scanTimeData");
								JSONObject scannerTimeData = data.optJSONObject("scannerTimeData");

								// All four parts are required; if any is missing, control falls
								// through to onStatusError with status 1 and the server's msg and
								// errorCode.
								if (overview == null || visitorTimeData == null || scanTimeData == null || scannerTimeData == null) {
									// missing values
								} else {
									final StatisticsOverview overviewResult = new StatisticsOverview(overview);
									final ArrayList<TimeSlot> visitorTimeResults = new ArrayList<TimeSlot>();
									final ArrayList<TimeSlot> scanTimeResults = new ArrayList<TimeSlot>();
									final ScannerInfo scannerInfo = new ScannerInfo(scannerTimeData);
									for (int c = 0; c < visitorTimeData.length(); c++) {
										// getJSONObject throws on a non-object element, which
										// sends the whole response to onError through the catch
										// below.
										visitorTimeResults.add(new TimeSlot(visitorTimeData.getJSONObject(c)));
									}
									for (int c = 0; c < scanTimeData.length(); c++) {
										scanTimeResults.add(new TimeSlot(scanTimeData.getJSONObject(c)));
									}
									pendingRequest = 0;
									// run() rather than start(), so the callback executes on the
									// thread that delivered the response, before this handler
									// returns.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												callback.onSuccess(overviewResult, visitorTimeResults, scanTimeResults, scannerInfo);
											} catch (Exception e2) {
												e2.printStackTrace();
											}
										}
									}).run();
									// Without this return the code would go on to call
									// onStatusError as well.
									return;
								}
							}
						} else if(status == -1) {
							pendingRequest = 0;
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										callback.onError(new Exception(""));
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							}).run();
							return;
						}
						// Reached for any status other than 1 or -1, and for status 1 whose data
						// is incomplete.
						pendingRequest = 0;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									callback.onStatusError(status, message, errorCode);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						}).run();
					} catch (final Exception e) {
						pendingRequest = 0;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									callback.onError(e);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						}).run();
					}
				}

				@Override
				public void onError(final Exception e) {
					// Connection-level failure reported by HttpClient; it is passed to the
					// callback unchanged.
					pendingRequest = 0;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								callback.onError(e);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}).run();
				}
			});
		}

	}
}
