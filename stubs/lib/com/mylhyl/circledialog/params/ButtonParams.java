// Stand-in for CircleDialog's com.mylhyl.circledialog.params.ButtonParams: the button style a ConfigButton sets.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor = 0xFF007AFF;
}
