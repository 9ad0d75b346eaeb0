/*
 * A role identified by an integer type, plus a count. Name and icon are picked by parallel
 * switches on the type: types 6 and 7 share one name and icon, and a type outside 0 to 7 gives an
 * empty name and icon 0. Two roles are equal when their types match.
 */
package unnamed;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import java.io.Serializable;

public final class Role implements Serializable {
	public final int type;
	public int count = 0;
	
	public Role(int type) {
		this.type = type;
	}
	
	public final String getName() {
		final GameApplication app = GameApplication.getInstance();
		String name = "";
		// The labels are read through GameApplication.getInstance(); an unmatched type keeps the
		// empty default.
		switch (type) {
		case 0:
			name = app.getString(R.string.mayor);
			break;
		case 1:
			name = app.getString(R.string.settler);
			break;
		case 2:
			name = app.getString(R.string.builder);
			break;
		case 3:
			name = app.getString(R.string.craftsman);
			break;
		case 4:
			name = app.getString(R.string.trader);
			break;
		case 5:
			name = app.getString(R.string.captain);
			break;
		case 6:
		case 7:
			name = app.getString(R.string.prospector);
			break;
		}
		return name;
	}
	
	public final int getIconRes() {
		int iconRes = 0;
		switch (type) {
		case 0:
			iconRes = R.drawable.mayor;
			break;
		case 1:
			iconRes = R.drawable.settler;
			break;
		case 2:
			iconRes = R.drawable.builder;
			break;
		case 3:
			iconRes = R.drawable.craftsman;
			break;
		case 4:
			iconRes = R.drawable.trader;
			break;
		case 5:
			iconRes = R.drawable.captain;
			break;
		case 6:
		case 7:
			iconRes = R.drawable.miner;
			break;
		}
		return iconRes;
	}

	@Override
    public final String toString() {
		return getName();
	}
	
	@Override
	public final boolean equals(Object object) {
		// Compares only type; count plays no part in equality.
		Role role = (Role) object;
		return type == role.type;
	}
	
}
