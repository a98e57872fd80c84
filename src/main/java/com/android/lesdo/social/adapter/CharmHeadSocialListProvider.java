/*
 * Declares a public class in the social adapter package with no members.
 */
package com.android.lesdo.social.adapter;

public class CharmHeadSocialListProvider {
}
