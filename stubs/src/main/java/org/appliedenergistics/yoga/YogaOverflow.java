// Stand-in for Yoga's YogaOverflow: overflow of a node's contents.
package org.appliedenergistics.yoga;
public enum YogaOverflow { VISIBLE, HIDDEN, SCROLL }
