/*
 * Shows the signed-in user's members in a list. onCreate binds members_list_adapter to
 * arrayListMembers and starts the "Members_list" request, and onResponse fills that list from the
 * reply. Deleting goes through delete, which saves the row index in shared preferences and sends a
 * "del_members" request; onResponse removes that same index once the server reports success.
 * Tapping a row opens ActivityUpdateMemberInfo with the member's name, email and id, while the add
 * and back icons open other screens and finish this one. onResponse tells the two replies apart by
 * the tag string given to CommonApiCall.
 */
package com.talrilio.mimeetings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.talrilio.mimeetings.Models.ModelMembersList;
import com.talrilio.mimeetings.adapters.Members_List_Adapter;
import com.talrilio.mimeetings.api.CommonApiCall;
import com.talrilio.mimeetings.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAllMembers extends AppCompatActivity implements CommonApiCall.ResponseHandler , interface_delete{

    ImageView imgBack;
    String url = "https://backend.example/appapi/all_user_members";
    ListView listViewMembers;
    String id = null;
    /**
     * Backing list shared with members_list_adapter. Rows are added only by the list reply and
     * removed only by a successful delete, and each change is followed by notifyDataSetChanged so
     * the ListView matches it.
     */
    ArrayList<ModelMembersList> arrayListMembers = new ArrayList<>();
    Members_List_Adapter members_list_adapter;
    private TextView txtMenuTitle ;
    private ImageView imgAddMember ;
    SharedPrefUtils sharedPrefUtils;
    private  ProgressBar progressBarMember ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_members);
        imgBack = findViewById(R.id.imgBack);
         listViewMembers = findViewById(R.id.listViewMembers);
        txtMenuTitle = findViewById(R.id.headerMenuTitle);
        imgAddMember = findViewById(R.id.imgH);
        progressBarMember = findViewById(R.id.progress_bar_members);
        imgAddMember.setVisibility(View.VISIBLE);
        findViewById(R.id.imgHLabel).setVisibility(View.VISIBLE);
        txtMenuTitle.setText("Members");
        sharedPrefUtils = new SharedPrefUtils(ActivityAllMembers.this);
        members_list_adapter = new Members_List_Adapter(arrayListMembers,ActivityAllMembers.this);
        listViewMembers.setAdapter(members_list_adapter);

        //---------------on add member click listener-------------------//
        imgAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityAllMembers.this,ActivityAddMeMembers.class));
                finish();
            }
        });
        //---------------on image back click listener-------------------//
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityAllMembers.this,BottonNavActivity.class));
                finish();
            }
        });

        //---------------api to load members -------------------//
        Map<String ,String> map = new HashMap<>();
        // The map is empty, so the request carries no parameters of its own; the reply arrives in
        // onResponse with tag "Members_list".
        CommonApiCall commonApiCall = new CommonApiCall(ActivityAllMembers.this,url,map,"Members_list");
        commonApiCall.Call();
        listViewMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The qualified form is needed because the listener's own id
                                    // parameter shadows the field. Position indexes
                                    // arrayListMembers directly, which holds because the adapter
                                    // was built on that same list.
                                    ActivityAllMembers.this.id = arrayListMembers.get(position).getMemberId();
                                    startActivity(new Intent(ActivityAllMembers.this,ActivityUpdateMemberInfo.class)
                                    .putExtra("MemberName",arrayListMembers.get(position).getMemberName())
                                    .putExtra("MemberEmail",arrayListMembers.get(position).getMemberEmail())
                                    .putExtra("memId",arrayListMembers.get(position).getMemberId()));
                                    finish();
            }
        });

    }

    @Override
    public void onResponse(String s, String tag) throws JSONException {
        // Any tag other than "del_members" falls to the else branch and is read as the member
        // list.
        if (tag.equalsIgnoreCase("del_members")){
            Log.d("Response_from_del","..."+s);
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("success") == 1){
               // The index was saved in delete before the request went out; deleting row 1 of
               // three, for example, removes the second member here. The int overload of remove is
               // the one called, so it drops by position, not by object.
               arrayListMembers.remove(sharedPrefUtils.getInt("index"));
               members_list_adapter.notifyDataSetChanged();
                Toast.makeText(ActivityAllMembers.this,"Member deleted",Toast.LENGTH_LONG).show();
            }

        }else {
           
            Log.d("Response","..."+s);
            JSONObject jsonObject = new JSONObject(s);
            int success = jsonObject.getInt("success");
            // On any success value other than 1 nothing is added and the progress bar stays
            // visible.
            if (success==1){

                progressBarMember.setVisibility(View.INVISIBLE);
                // Each entry must carry id, member_name, member_email, date_added and user_id. If
                // one is missing, getString throws JSONException and stops the loop, keeping the
                // rows added so far.
                JSONArray jsonArray = jsonObject.getJSONArray("user_members");
                for (int i = 0 ; i<jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    String member_id = object.getString("id");
                    String member_name = object.getString("member_name");
                    String member_Email = object.getString("member_email");
                    String date_added = object.getString("date_added");
                    String user_id  = object.getString("user_id");
                    arrayListMembers.add(new ModelMembersList(member_name,member_Email,member_id,date_added,user_id));
                    members_list_adapter.notifyDataSetChanged();
                }

            }
        }

    }

    @Override
    public void onError(VolleyError error, String s) {
        Log.d("Error...","..."+error.toString());
        progressBarMember.setVisibility(View.INVISIBLE);
        Toast.makeText(ActivityAllMembers.this,"Check your internet connection",Toast.LENGTH_LONG).show();
    }

    /**
     * Calls super first, then still opens BottonNavActivity, matching what the back icon does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ActivityAllMembers.this,BottonNavActivity.class));
        finish();
    }

    @Override
    public void delete(int index) {

        // Saved so that onResponse, which runs after the network reply, knows which row to drop; a
        // second delete before the first reply overwrites it.
        sharedPrefUtils.saveInt("index",index);
        String delUrl = "https://backend.example/appapi/delete_user_members";
        Map<String ,String> map = new HashMap<>();
        map.put("id",arrayListMembers.get(index).getMemberId());
        CommonApiCall commonApiCall = new CommonApiCall(ActivityAllMembers.this,delUrl,map,"del_members");
        commonApiCall.Call();
    }
}
