/*
 * A search title bar inflated from ui_mysearchtitle, holding an addressee text, a chat button, a
 * search field and a search button. The three setters attach click listeners to the text and
 * buttons, and getSearchStr reads the field's current text on demand for whichever listener
 * handles the search.
 */
package com.sollaro.kt56info.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaro.app.driver.R;

public class MySearchTitle extends RelativeLayout{
    private TextView titleAddresseeTV;
    private Button titleChatRtn;
    private EditText titleSearchET;
    private Button titleSearchBtn;
    public MySearchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.ui_mysearchtitle, this);
        
        titleAddresseeTV = (TextView) findViewById(R.id.aci_addressee_tv);
        titleChatRtn = (Button) findViewById(R.id.aci_chat_btn);
        titleSearchET = (EditText)findViewById(R.id.aci_search_et);
        titleSearchBtn = (Button) findViewById(R.id.aci_search_btn);
    }
    
    public void setAddresseeListener(OnClickListener addresseeClickListener){
        // A null listener is ignored, so any listener set earlier stays in place.
        if(addresseeClickListener != null){
            titleAddresseeTV.setOnClickListener(addresseeClickListener);
        }
    }
    
    public void setChatListener(OnClickListener chatClickListener){
        if(chatClickListener != null){
            titleChatRtn.setOnClickListener(chatClickListener);
        }
    }
    
    public void setSearchListener(OnClickListener searchClickListener){
        if(searchClickListener != null){
            titleSearchBtn.setOnClickListener(searchClickListener);
         }
    }
    
    public String getSearchStr(){
        // Returns a String snapshot of the text at call time; later edits in the field do not
        // change it.
        return titleSearchET.getText().toString();
    }
}
