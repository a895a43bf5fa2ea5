/*
 * Shows the settings sections as a single-choice list. The rows and their order come from
 * SettingsController.Companion.getSectionIds(). Tapping a row sends that row's section id, not its
 * position, to the listener when one is set. When the view is created, the row at selectedPosition
 * is clicked in code so a section is chosen from the start.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsanor.stlouis.android.hc.R;

import app.fragments.webviewer.SettingsController;

public class SettingsMenuFragment extends Fragment {
    /**
     * The listener must be set before onCreateView to receive the first, programmatic click. While
     * it is null, clicks are ignored.
     */
    public SectionSelectionListener listener;
    /**
     * This is a list position, not a section id. The default 0 selects the first row on creation.
     */
    public int selectedPosition = 0;

    public interface SectionSelectionListener {
        public void onSectionSelected(int section);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // The value 1 is ListView.CHOICE_MODE_SINGLE, so only one row stays checked at a time.
        listView.setChoiceMode(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SettingsMenuFragment.this.listener != null) {
                    // Converts the position to an id. For example, with ids [1, 2, 4], tapping
                    // position 2 sends 4.
                    SettingsMenuFragment.this.listener.onSectionSelected(SettingsController.Companion.getSectionIds()[position]);
                }
            }
        });
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return SettingsController.Companion.getSectionIds().length;
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId return placeholder values; the rows are built only from
                // the section id array.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0L;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call, and convertView is not reused.
                View item = View.inflate(SettingsMenuFragment.this.getActivity(), R.layout.settings_menu_list_item, null);
                TextView title = (TextView) item.findViewById(com.facebook.core.R.id.title);
                // Ids 1 to 6 get titles for General, Reading, Hotspots, Information, For
                // publishers, and the literal text "DEBUG MODE". Any other id keeps the layout's
                // default text.
                switch (SettingsController.Companion.getSectionIds()[position]) {
                    case 1:
                        title.setText(R.string.general);
                        break;
                    case 2:
                        title.setText(R.string.reading);
                        break;
                    case 3:
                        title.setText(R.string.hotspots);
                        break;
                    case 4:
                        title.setText(R.string.information);
                        break;
                    case 5:
                        title.setText(R.string.for_publishers);
                        break;
                    case 6:
                        title.setText("DEBUG MODE");
                        break;
                }
                return item;
            }
        });
        // performItemClick checks the row and runs the click listener above, so the listener
        // learns the starting section.
        listView.performItemClick(listView, this.selectedPosition, 0L);
        return listView;
    }
}
