/*
 * Fragment with no members of its own, so BaseFragment's behaviour applies unchanged.
 */
package com.belrero.yccxy.fragment;

import com.belrero.fragments.BaseFragment;

public class CarClub_MenberShipBenefits_Fragment extends BaseFragment {
}
