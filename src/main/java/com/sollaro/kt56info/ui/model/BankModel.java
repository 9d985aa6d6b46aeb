package com.sollaro.kt56info.ui.model;

/**
 * A bank of paramConfig/bankList (fastjson, Common.getBankList); nothing reads its fields.
 */
public class BankModel {
}
