/*
 * Orders MemberScore entries by ascending degree, so degrees 3 and 5 compare as -2; a null on
 * either side compares as equal.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.MemberScore;

import java.util.Comparator;

class CoreMemberDegreeComparator implements Comparator<MemberScore> {
    CoreMemberDegreeComparator(OrganizationCoreMembersActivity organizationCoreMembersActivity) {
    }

    @Override
    public int compare(MemberScore s1, MemberScore s2) {
        if (s1 == null || s2 == null) {
            return 0;
        }
        return s1.getDegree() - s2.getDegree();
    }
}
