/*
 * Implements the RC4 stream cipher over byte arrays. scheduleKey fills a 256-entry permutation
 * from the key, and process XORs the input with the keystream while advancing the two indices held
 * in the fields. encrypt and decrypt both re-run the key schedule first, so every call starts from
 * the same keystream and the two are the same operation. The fields are shared mutable state, so
 * one instance handles one message at a time.
 */
package com.baidu.homework.common.utils;

/**
 * rc4 加解密计算类
 */
public class Rc4Cipher {
    public byte[] state = null;
    public int readIndex = 0;
    public int writeIndex = 0;
    public byte[] key = null;

    /**
     * 构造方法，n个字节的非空密钥(1<=n<=256)
     */
    public Rc4Cipher(String keyString) {
        key = keyString.getBytes();
    }

    /**
     * 加密字节数组
     */
    public byte[] encrypt(byte[] data) {
        initialize();
        byte[] mas = new byte[data.length];
        process(data, 0, data.length, mas, 0);
        return mas;
    }

    /**
     * 解密字节数组
     */
    public byte[] decrypt(byte[] data) {
        initialize();
        byte[] mas = new byte[data.length];
        process(data, 0, data.length, mas, 0);
        return mas;
    }

    /**
     * 使用RC4处理字符
     */
    public final void process(byte[] inBuf, int inOff, int length, byte[] outBuf, int outOff) {
        if (inOff + length > inBuf.length) {
            throw new RuntimeException("input buffer too short");
        }
        if (outOff + length > outBuf.length) {
            throw new RuntimeException("output buffer too short");
        }

        for (int i = 0; i < length; i++) {
            readIndex = (readIndex + 1) & 0xff;
            byte c1 = state[readIndex];
            // Signed bytes are normalised by the mask: with writeIndex 10 and c1 = (byte) 0xFE =
            // -2, (10 - 2) & 0xff gives 8, the same as (10 + 254) mod 256.
            writeIndex = (writeIndex + c1) & 0xff;
            state[readIndex] = state[writeIndex];
            state[writeIndex] = c1;
            int c2 = inBuf[i + inOff];
            // Both operands are signed bytes, so the & 0xff folds their sum into 0..255 before it
            // indexes state.
            int ks = ((state[readIndex] + c1) & 0xff);
            outBuf[i + outOff] = (byte) (c2 ^ state[ks]);
        }
    }

    //初始化运算变量
    public final void initialize() {
        scheduleKey(key);
    }

    /**
     * 处理密钥
     */
    public final void scheduleKey(byte[] mas) {
        readIndex = 0;
        writeIndex = 0;
        if (state == null) {
            state = new byte[256];
        }
        //初始化state[]为0-255
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        //读取key字节并使用局部索引操作state, writeIndex保持为0
        for (int ind = 0, i = 0, wi = 0; i < 256; i++) {
            // The key must be non-empty because index 0 is read on the first pass. ind then cycles
            // through the key bytes, so a short key repeats across all 256 steps.
            int c1 = (mas[ind] & 0xff);
            wi = (c1 + state[i] + wi) & 0xff;
            byte v1 = state[i];
            byte v2 = state[wi];
            state[i] = v2;
            state[wi] = v1;
            ind++;
            ind %= mas.length;
        }
    }

}
