/*
 * Shows a Role as a cell with its name, a short privilege text chosen from its numeric type, and a
 * gold amount when its count is positive. setModel rewrites every view, so one holder can be given
 * a new role at any time.
 */
package com.aldanor.costarica.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import unnamed.Role;

public class RoleFieldHolder extends FieldHolder<Role> {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.subtitle) TextView subtitle;
    @BindView(R.id.goldCost) RelativeLayout goldCost;
    @BindView(R.id.gold) TextView gold;

    public static RoleFieldHolder newInstance(View view){
        return new RoleFieldHolder(view);
    }

    public RoleFieldHolder(View itemView) {
        super(itemView);
    }

    public RoleFieldHolder(View itemView, Bundle bundle){
        super(itemView, bundle);
    }

    public static View getCellView(LayoutInflater inflater, ViewGroup root){
        return inflater.inflate(R.layout.field_role, root, false);
    }

    @Override
    public void setModel(Role model) {
        this.model = model;
        // The border is set on every call, replacing any background a previous model left.
        itemView.setBackgroundResource(R.drawable.main_filled_border);

        title.setText(model.getName());
        GameApplication application = GameApplication.getInstance();
        // Stays empty for a type outside 0 to 7, since the switch has no default.
        String str = "";
        switch(model.type) {
            // Types 6 and 7 both map to the prospector text.
            case 6:
                str = application.getString(R.string.prospector_short_privilege);
                break;
            case 7:
                str = application.getString(R.string.prospector_short_privilege);
                break;
            case 2:
                str = application.getString(R.string.builder_short_privilege);
                break;
            case 5:
                str = application.getString(R.string.captain_short_privilege);
                break;
            case 3:
                str = application.getString(R.string.craftsman_short_privilege);
                break;
            case 1:
                str = application.getString(R.string.settler_short_privilege);
                break;
            case 0:
                str = application.getString(R.string.mayor_short_privilege);
                break;
            case 4:
                str = application.getString(R.string.trader_short_privilege);
                break;
        }
        subtitle.setText(str);

        // The amount shown is count times five, so a count of 2 shows 10. A count of zero or less
        // hides the gold view.
        if(model.count>0){
            goldCost.setVisibility(View.VISIBLE);
            gold.setText(String.valueOf(model.count * 5));
        }else{
            goldCost.setVisibility(View.GONE);
        }
    }
}
