/*
 * Stateless static helpers used across the app: reading a stream to text, copying to the
 * clipboard, producing view ids, inspecting running processes and services, checking strings and
 * JSON values, flattening a JSON object to a map and formatting byte counts. The only shared state
 * is the atomic counter behind generateViewId, which lets that method be called from any thread.
 */
package com.selvanix.core.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonUtils {
	
    /**
     * Null input gives null. readLine strips line endings and none are added back, so "a\nb"
     * becomes "ab"; on a read error the text read so far is returned, and the reader is closed in
     * every case.
     */
    public static String convertStreamToString(InputStream is) {
    	if(is == null) {
    		return null;
    	}
    	
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
			e.printStackTrace();
		} finally {
            try {
                reader.close();
            } catch (IOException e) {
				e.printStackTrace();
			}
        }

        return sb.toString();
    }
	
	@SuppressLint("NewApi")
	public static void copyToClipBoard(Context context, CharSequence targetText) {
		// Below Honeycomb only the older text-only ClipboardManager exists, so the two branches
		// cast the same system service to different classes.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		       ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		       cmb.setText(targetText); 
		       
		} else {
			ClipData clip = ClipData.newPlainText("from sonora", targetText);
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setPrimaryClip(clip);
		}
		
	}
	
    /**
     * Starts at 1, so the first generateViewId call returns 1.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

	/**
	 * Returns the current value and advances the counter in a compare-and-set retry loop, so
	 * concurrent callers never get the same id. Results stay in 1..0x00FFFFFF: after 0x00FFFFFF is
	 * returned, the next call gives 1.
	 */
	public static int generateViewId() {
        for(;;) {
            final int result = idCounter.get();
            // wrap around to 1 once the id would exceed 0x00FFFFFF
            int newValue = result + 1;
            if(newValue > 0x00FFFFFF)
                newValue = 1;
            if(idCounter.compareAndSet(result, newValue))
                return result;
        }
    }
    
	public static void getMeminfo(Context context, String msg) {
		ActivityManager am = (ActivityManager)context.getSystemService(
				Context.ACTIVITY_SERVICE);
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
		Map<Integer, String> pidMap = new TreeMap<Integer, String>();
		// The break means at most one matching process id ever enters the map.
		for(ActivityManager.RunningAppProcessInfo run : appList) {
			if(run.processName.equals("fm.xiami.main")) {
				pidMap.put(run.pid, run.processName);
				break;
			}
		}
		
		Iterator<Integer> keys = pidMap.keySet().iterator();
			
		while(keys.hasNext()) {
			
			int key = keys.next();
			int[] pids = new int[1];
			pids[0] = key;
			
			am.getProcessMemoryInfo(pids);
		}
		
	}
	
	public static boolean isAllEnglish(String line) {
		// Null counts as English, while the empty string fails the + in the pattern and returns
		// false; "Hello World" passes and "abc1" does not.
		if(line ==null) {
			return true;
		}
		if(line.matches("[a-zA-Z\\s]+"))
			return true;
		
		return false;
	}
	
	public static boolean isNull(JsonElement jsonElement) {
		
		if(jsonElement == null || jsonElement.isJsonNull()) {
			return true;
		}
		String json = jsonElement.toString();
		// Besides JSON null, the empty array and the empty object also count as null.
		return "null".equals(json) || "".equals(json) || "[]".equals(json) || "{}".equals(json);
	}
	
    public static boolean isNumeric(CharSequence cs) {  
        if (cs == null || cs.length() == 0) {  
            return false;  
        }  
        int sz = cs.length();  
        for (int i = 0; i < sz; i++) {  
            // Character.isDigit accepts any Unicode digit, while signs and decimal points fail, so
            // "-1" and "1.5" return false.
            if (Character.isDigit(cs.charAt(i)) == false) {  
                return false;  
            }  
        }  
        return true;  
    }
    
	public static <T extends Service> boolean isServiceRunning(Class<T> clazz,
			Context context) {
		
		ActivityManager activeManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (activeManager != null) {
			List<ActivityManager.RunningServiceInfo> services = activeManager
					.getRunningServices(Integer.MAX_VALUE);
			for (ActivityManager.RunningServiceInfo info : services) {
				// Matched by fully qualified class name against every running service the
				// ActivityManager lists.
				if (clazz.getName().equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}
	
    @SuppressWarnings("unchecked")
    public static Map<String,Object> parseJSON2Map(String jsonStr){
        Map<String,Object> map = new HashMap<String,Object>();
        //最外层解析
        JSONObject json = JSONObject.parseObject(jsonStr);
        // Only the top level is flattened: arrays become lists of each element's toString, with
        // nulls kept as null, and nested objects are stored as they are.
        for(Object k : json.keySet()){
            Object v = json.get(k); 
            //如果内层还是数组的话，继续解析
            if(v instanceof JSONArray){
                List<String> list = new ArrayList<String>();
                Iterator<?> it = ((JSONArray)v).iterator();
                while(it.hasNext()){
                    Object o = it.next();
                    String json2 = o == null ? null : o.toString();
                    list.add(json2);
                }
                map.put(k.toString(), list);
            } else {
                map.put(k.toString(), v);
            }
        }
        return map;
    }
    
    public static String toReadableSize(long size) {
		String readable = "";
		// Values below 1024, including negatives, print as plain bytes.
		if (size < 1024L) {
			readable += size;
			readable += " B";
		} else {
			// exp is the largest power of 1024 not exceeding size and picks the unit letter;
			// 5,000,000 gives exp 2 and 5000000/1048576 ≈ 4.77, printed as "4.8 MB".
			int exp = (int) (Math.log(size) / Math.log(1024));

			String units = "KMGTPE";
			readable = String.format(Locale.ENGLISH, "%.1f %sB", size / Math.pow(1024, exp),
					units.charAt(exp - 1));
		}

		return readable;
    }
}
