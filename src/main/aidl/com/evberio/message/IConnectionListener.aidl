package com.evberio.message;

interface IConnectionListener {
    void onStateChange(int state);
}
