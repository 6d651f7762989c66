package net.raldatro.fishing365.asyncTask;

import android.os.AsyncTask;

import com.videogo.openapi.ReflectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.raldatro.fishing365.model.Switch;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts camera serials to a control server and turns the JSON reply into a map from each device
 * serial to its list of Switch objects. params[0] holds the serial text and params[1] the server
 * base URL. The reply is read as a JSON object whose keys are serials and whose values are arrays
 * of switch objects. The map goes to the listener in onPostExecute.
 */
public class ControlAsyncTask extends AsyncTask<String,Integer, Map<String,List<Switch>>>{
	public interface OnListener{
		void onControlAsyncTaskFinish(Map<String,List<Switch>> result);
	}
	private OnListener mListener;
	
	public ControlAsyncTask(OnListener listener){
		mListener = listener;
	}
	
    @Override
    protected Map<String,List<Switch>> doInBackground(String... params) {
    	// Created before the request, so on an I/O or JSON failure the listener gets an empty or
    	// partly filled map, never null.
    	Map<String, List<Switch>> result = new HashMap<String, List<Switch>>();

    	MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    	// The serial text goes inside the brackets as it is: params[0] = ABC gives
    	// {'deviceSerial':[ABC]}.
    	String param = String.format("{'deviceSerial':[%s]}", params[0]);
    	OkHttpClient client = new OkHttpClient();
    	RequestBody body = RequestBody.create(JSON, param);
    	Request request = new Request.Builder()
    	      .url(params[1] + "/platform/wf/control/getControlInfo")
    	      .post(body)
    	      .build();
    	Response response;
		try {
			response = client.newCall(request).execute();
			String responseText = response.body().string();
	        //convert messages to JSONObject for further cast
			JSONObject jsonObjectAll = new JSONObject(responseText);  
			Iterator<String> iterator = jsonObjectAll.keys(); 
			
			while (iterator.hasNext()) {  
			  String deviceSerial = iterator.next();  //one device serial
			  JSONArray deviceJSONArray = jsonObjectAll.getJSONArray(deviceSerial);  //device controls
			  List<Switch> switchList = new ArrayList<Switch>();
			  // Cast JSON to Switch Object
			  for(int i = 0; i < deviceJSONArray.length(); i++) {
				  Switch info = new Switch();
				  // Fills a new Switch from each array element through the SDK's helper.
				  ReflectionUtils.convJSONToObject(deviceJSONArray.getJSONObject(i), info);
				  switchList.add(info);
			  }
			  result.put(deviceSerial, switchList);
			}  
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
    }
    
    @Override
    protected void onPostExecute(Map<String,List<Switch>> result) {
        super.onPostExecute(result);
        mListener.onControlAsyncTaskFinish(result);
    }
}
