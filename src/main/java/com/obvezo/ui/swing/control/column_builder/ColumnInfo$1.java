/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obvezo.ui.swing.control.column_builder;

class ColumnInfo$1 {}
