/*
 * Builds the byte commands for updating a 2103 printer's firmware. appUpdate reads a firmware file
 * and splits it into a list of fixed-size framed packets, and intoTheBoot and endUpdate build the
 * single frames sent before and after that list. None of these methods send anything, so the
 * caller writes the frames in that order. The class keeps no state and is used through a single
 * shared instance.
 */
package com.rt.printerlibrary.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Prn2103UpdateUtils {

    public static final Prn2103UpdateUtils instance = new Prn2103UpdateUtils();


    /**
     * Reads the whole file into memory in 4096-byte chunks. If read fails, the stream is not
     * closed and the IOException reaches the caller.
     */
    public static byte[] readFileBytes(String filename) throws IOException {
        InputStream is = new FileInputStream(filename);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf= new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        byte[] buffer = bos.toByteArray();
        is.close();
        return buffer;
    }

    /**
     * Unboxes a list of bytes into a plain array of the same length and order.
     */
    public static byte[] toByteArray(ArrayList<Byte> list){
        byte[] data=new byte[list.size()];
        for (int i = 0; i <list.size() ; i++) {
            data[i]=list.get(i);
        }
        return data;
    }


    public interface OnUpdateListener{

        public void onFinish();

        public void onUpdate(int packNum,int pos);

        public void onError();
    }

    public static Prn2103UpdateUtils getInstance() {
        return instance;
    }

    /**
     * Returns null for an empty path. If reading fails or the thread is interrupted, null is
     * returned and the thread's interrupt flag is kept.
     */
    public ArrayList<byte[]> appUpdate(String path){
        if (TextUtils.isEmpty(path))return null;
        ArrayList<byte[]> res=new ArrayList<>();
        try {
            byte[] appByte=readFileBytes(path);
            int fileSize=appByte.length;
            // Always adds one packet, so a 600-byte file gives 3 packets and a 512-byte file also
            // gives 3, the last filled entirely with 0xff.
            int packNum=fileSize/256+1;
            for (int i = 0; i <packNum; i++) {
                int pos=i*256;
                ArrayList<Byte> data=new ArrayList<>();
                data.add((byte)0x03);
                data.add((byte)0xff);
                //cmd
                data.add((byte)0x2e);
                data.add((byte)0x0);
                //address
                byte[] addressArr=new byte[]{(byte)(pos&0xff),(byte)(pos>>8&0xff),(byte)(pos>>16&0xff),(byte)(pos>>>24)};
                data.add(addressArr[0]);
                data.add(addressArr[1]);
                data.add(addressArr[2]);
                data.add(addressArr[3]);
                // Length bytes 0, 1 read little-endian as 0x0100, which is the 256 payload bytes.
                data.add((byte)0);//len
                data.add((byte)1);
                byte dataCrc=0;
                // Header checksum: XOR of bytes 0 to 9, stored at index 10.
                for (int j = 0; j <10 ; j++) {
                    dataCrc^=data.get(j);
                }
                data.add((byte)(dataCrc&0xff));
                // Placeholder at index 11, overwritten below with the payload checksum.
                data.add((byte)0);//temp

                //data
                for (int j = 0; j <256 ; j++) {
                    if ((pos+j)<fileSize){
                        data.add(appByte[pos+j]);
                    }else {
                        data.add((byte)0xff);
                    }
                }
                dataCrc=0;
                // XOR of the 256 payload bytes at indices 12 to 267, giving a 268-byte frame.
                for (int j = 12; j <268 ; j++) {
                    dataCrc^=data.get(j);
                }
                data.set(11,(byte)(dataCrc&0xff));
                res.add(toByteArray(data));
                // Blocks 20 ms per packet, so callers should avoid the UI thread for large files.
                Thread.sleep(20);
            }

        }catch (IOException | InterruptedException e){
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            e.printStackTrace();
            return null;
        }

        return res;
    }

    /**
     * Same layout as intoTheBoot except that the address is all 0xff. The checksum byte is a fixed
     * constant rather than computed.
     */
    public byte[] endUpdate(){
        ArrayList<Byte> data=new ArrayList<>();
        data.add((byte)0x03);
        //addr
        data.add((byte)0xff);
        //cmd
        data.add((byte)0x2f);
        data.add((byte)0x0);
        //address
        data.add((byte)0xff);
        data.add((byte)0xff);
        data.add((byte)0xff);
        data.add((byte)0xff);
        //len
        data.add((byte)0x00);
        data.add((byte)0x00);
        //checksum
        data.add((byte)0xd3);
        data.add((byte)0x0);
        return toByteArray(data);
    }

    /**
     * 需要升级的设备进入boot
     */
    public byte[] intoTheBoot(){
        // Frame with address 0, sent before the packets from appUpdate.
        ArrayList<Byte> data=new ArrayList<>();
        data.add((byte)0x03);
        //addr
        data.add((byte)0xff);
        //cmd
        data.add((byte)0x2f);
        data.add((byte)0x0);
        //address
        data.add((byte)0x0);
        data.add((byte)0x0);
        data.add((byte)0x0);
        data.add((byte)0x0);
        //len
        data.add((byte)0x00);
        data.add((byte)0x00);
        //checksum
        data.add((byte)0xd3);
        data.add((byte)0x0);
        return toByteArray(data);
    }


}
