/*
 * Checks the two custom list widgets with real views in a Robolectric activity.
 * GridViewWithHeaderAndFooter wraps its adapter so that each item row is padded to the column
 * count and the footer takes a full row of its own. LinearLayoutListView makes one child view per
 * adapter item. One ArrayAdapter feeds both widgets, so changes to it show that each widget
 * follows the adapter's data-change notifications.
 */
package com.selbebex.kelu.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selbebex.kelu.widget.GridViewWithHeaderAndFooter;
import com.selbebex.kelu.widget.LinearLayoutListView;

import kelu.start.KeluTestRunner;

/**
 * The lists the organization screens build on: the footprint grid with its "load more" footer row,
 * and the unscrolled list of the organization pages, both following their adapter's data.
 */
@RunWith(KeluTestRunner.class)
public class ListWidgetsTest {

	@Test
	public void listsFollowTheirAdapters() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayAdapter<String> items = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new ArrayList<String>(Arrays.asList("a", "b", "c", "d")));

		// grid of 3 columns, as a layout inflates it: 4 items fill 2 rows, the footer takes a row of its own
		GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(activity,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.numColumns, "3").build());
		TextView footer = new TextView(activity);
		grid.addFooterView(footer);
		grid.setAdapter(items);
		ListAdapter cells = grid.getAdapter();
		// 4 items fill positions 0–3. Padding to a full row adds positions 4 and 5, and the footer
		// row adds 6–8, for 9 cells in all.
		assertEquals(9, cells.getCount());
		assertEquals("d", cells.getItem(3));
		assertNull(cells.getItem(4));
		assertTrue(cells.isEnabled(3));
		// Padding cells and footer cells cannot be clicked; only real items are enabled.
		assertFalse(cells.isEnabled(5) || cells.isEnabled(6) || cells.isEnabled(8));
		// Position 6 is the first cell of the footer row, where the footer view is wrapped in a
		// container.
		assertSame(footer, ((ViewGroup) cells.getView(6, null, grid)).getChildAt(0));

		items.addAll("e", "f", "g");
		// 7 items need 3 rows (9 cells), plus a 3-cell footer row, for 12. The footer now starts
		// at position 9.
		assertEquals(12, cells.getCount());
		assertSame(footer, ((ViewGroup) cells.getView(9, null, grid)).getChildAt(0));
		assertTrue(grid.removeFooterView(footer));
		// A second removal reports false, so removing twice is harmless.
		assertFalse(grid.removeFooterView(footer));
		// Without the footer, 7 items padded to 3 full rows leave 9 cells.
		assertEquals(9, cells.getCount());

		// the unscrolled list: one row per item, rebuilt when the data changes
		LinearLayoutListView list = new LinearLayoutListView(activity);
		list.setAdapter(items);
		// The list already shows the 7 items added above, because it shares the adapter with the
		// grid.
		assertEquals(7, list.getChildCount());
		items.remove("a");
		assertEquals(6, list.getChildCount());
		// Removing from the adapter rebuilds the children, so the first row now shows the next
		// item.
		assertEquals("b", ((TextView) list.getChildAt(0)).getText().toString());
	}
}
