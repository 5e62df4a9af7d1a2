// Listener type ConstantDefine keeps for a payment in progress; nothing calls into it.
package com.torvelia.library.paysdk.listener;

public interface IPayListener {
}
