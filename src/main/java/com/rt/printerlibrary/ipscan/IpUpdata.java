/*
 * Broadcasts one network-settings packet over UDP and waits briefly for a single reply, on its own
 * thread. Callers must fill the mac, address, mask and gateway arrays through setData before
 * starting the thread, since run reads them directly. run opens a socket with a two-second
 * timeout, sends the packet to the limited broadcast address on port 1460, then blocks for one
 * datagram whose length alone is logged. The socket is closed in every case.
 */
package com.rt.printerlibrary.ipscan;

import android.util.Log;

import com.rt.printerlibrary.utils.FuncUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class IpUpdata extends Thread {
    public DatagramSocket socket;
    public String[] mac, ipAddress, subnetMask, gateway;
    public int port;

    /**
     * 将16进制字符串转换成byte
     *
     * @param hex 16进制字符串
     */
    public static byte hexToByte(String hex) {
        // Parses one hex pair and keeps the low eight bits, so "FF" gives 255, which casts to byte
        // -1 (0xFF); non-hex text throws NumberFormatException.
        return (byte) Integer.parseInt(hex, 16);
    }


    /**
     * 接收一个回应数据包
     */
    public final void receiveData() throws IOException {

        byte[] recBuf = new byte[1024];

        DatagramPacket dataPacket = new DatagramPacket(recBuf, recBuf.length);
        socket.receive(dataPacket);// 方法执行后阻塞，等待接收数据
        Log.i("IpUpdataRongta", "receData: " + dataPacket.getLength());
    }

    /**
     * 广播发送网络配置
     */
    public final void sendBroadcastConfig() {

        byte[] buff = new byte[256];

        byte[] send = "MP4200SAVE".getBytes();

        System.arraycopy(send, 0, buff, 0, send.length);
        // After the prefix come six MAC bytes, two fixed bytes, one byte per address part, a
        // big-endian port and a zero; with four-part addresses that totals 33 bytes.
        int index = send.length;
        buff[index++] = hexToByte(mac[0]); // 发送的mac地址
        buff[index++] = hexToByte(mac[1]);
        buff[index++] = hexToByte(mac[2]);
        buff[index++] = hexToByte(mac[3]);
        buff[index++] = hexToByte(mac[4]);
        buff[index++] = hexToByte(mac[5]);
        buff[index++] = 0x0F;
        buff[index++] = 0x00;

        for (String s : ipAddress) {
            Log.d("rongta",""+s);
            buff[index++] = (byte) Integer.parseInt(s);
        }

        for (String s : subnetMask) {
            buff[index++] = (byte) Integer.parseInt(s);
        }

        for (String s : gateway) {
            buff[index++] = (byte) Integer.parseInt(s);
        }

        //高位在前，低位在后
        buff[index++] = (byte) (port >> 8 & 0xff);
        // 1460 is 0x05B4, giving bytes 0x05 then 0xB4.
        buff[index++] = (byte) (port & 0xff);



        buff[index++] = 0;

        DatagramPacket outPacket;
        try {
            Log.i("IpUpdataRongta", "sendData: " + FuncUtils.ByteArrToHex(buff));
            InetAddress inetAddr = InetAddress.getByName(System.getProperty("ipupdata.address", "255.255.255.255"));
            // Only the first index bytes are sent, not the whole 256-byte buffer.
            outPacket = new DatagramPacket(buff, index, inetAddr, 1460);
            socket.setBroadcast(true);
            socket.send(outPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        try {
            Log.i("IpUpdataRongta", "run: ");
            socket = new DatagramSocket();
            socket.setSoTimeout(2000);
            sendBroadcastConfig();
            // With no reply within 2000 ms, receive throws SocketTimeoutException, which is caught
            // below as an IOException.
            receiveData();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (socket!=null){
                socket.close();
            }

        }
    }

    public void setData(String[] mac, String[] ipAddress, String[] subnetMask, String[] gateway , String macStr){

        this.mac=mac;
        this.ipAddress=ipAddress;
        this.subnetMask=subnetMask;
        this.gateway=gateway;
        this.port = 1460;
    }
}
