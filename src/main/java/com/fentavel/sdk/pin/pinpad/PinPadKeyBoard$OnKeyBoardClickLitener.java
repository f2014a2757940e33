package com.fentavel.sdk.pin.pinpad;

/**
 * 
 * 仿真密码键盘
 */
public interface PinPadKeyBoard$OnKeyBoardClickLitener {
    
    /*按键监听接口函数，返回被点击按键的值*/
    void getNumber(int key);
}
