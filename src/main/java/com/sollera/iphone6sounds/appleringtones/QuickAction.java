package com.sollera.iphone6sounds.appleringtones;

// GridActivity keeps a field of this type and calls none of its members.
public class QuickAction {
}
