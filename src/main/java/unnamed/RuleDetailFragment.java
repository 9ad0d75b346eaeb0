package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldanor.islarica.R;

public final class RuleDetailFragment extends Fragment {

	private NamedValue rule;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set, or this throws. Without item_id, rule stays null and the text
		// is not set.
		if (getArguments().containsKey("item_id")) {
			rule = (NamedValue) getArguments().getSerializable("item_id");
		}
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_rule_detail, container, false);

		if (rule != null) {
			((TextView) rootView.findViewById(R.id.rule_detail)).setText(rule.value);
		}

		return rootView;
	}
}
