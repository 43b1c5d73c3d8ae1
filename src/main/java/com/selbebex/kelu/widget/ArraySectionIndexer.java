/*
 * Maps between list positions and section headers for a list whose items come in consecutive runs,
 * given each section's title and item count. The constructor turns the counts into running start
 * positions, and lookups in both directions read that table.
 */
package com.selbebex.kelu.widget;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class ArraySectionIndexer implements SectionIndexer {
	 private final int[] sectionPositions;
	 private final String[] sections;
	 private final int totalCount;

	 public ArraySectionIndexer(String[] sections, int[] counts) {
	   if (sections == null || counts == null) {
	     throw new NullPointerException();
	   }
	   
	   if (sections.length != counts.length) {
	     throw new IllegalArgumentException(
	         "The sections and counts arrays must have the same length");
	   }
	   this.sections = sections;
	   // Each section starts at the sum of the counts before it: counts {2,3,1} give starts
	   // {0,2,5} and a total of 6.
	   sectionPositions = new int[counts.length];
	   int position = 0;
	   for (int i = 0; i < this.sectionPositions.length; i++) {
	       if (this.sections[i] == null) {
	           // Titles are cleaned in the caller's own array, which getSections later returns.
	           this.sections[i] = "";
	       } else {
	           this.sections[i] = this.sections[i].trim();
	       }
	       this.sectionPositions[i] = position;
	       position += counts[i];
	   }
	   this.totalCount = position;
	 }

	 @Override
	 public int getPositionForSection(int section) {
	   if (section < 0 || section >= this.sections.length) {
	     return -1;
	   }
	   return this.sectionPositions[section];
	 }

	 @Override
	 public int getSectionForPosition(int position) {
	   if (position < 0 || position >= this.totalCount) {
	     return -1;
	   }
	   int index = Arrays.binarySearch(this.sectionPositions, position);

	   // On a miss binarySearch returns minus the insertion point minus one, so this picks the
	   // section that starts before position: 4 in {0,2,5} gives -3, then 3 - 2 = 1.
	   return index >= 0 ? index : -index - 2;
	 }

	 @Override
	 public Object[] getSections() {
	   return this.sections;
	 }
}
