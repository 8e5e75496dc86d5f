#version 150

in vec3 Position;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
uniform float Time;
uniform vec2 Wind;
uniform float Phase;
uniform float Proximity;
uniform float Gust;
uniform vec3 CameraPos;

void main() {
    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
}
