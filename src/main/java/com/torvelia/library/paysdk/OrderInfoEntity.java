// Order type ConstantDefine keeps for a payment in progress; nothing reads from it.
package com.torvelia.library.paysdk;

public class OrderInfoEntity {
}
