// Stand-in for Android-PickerView's IPickerViewData: an item that gives its own label in the picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
